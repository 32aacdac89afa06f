/*
 * Holds typed references to the views of the activity_appointment_form layout, so callers need no
 * lookups of their own. Either inflate method builds the view tree from that layout and passes its
 * root to bind. bind looks up each required child by ID in a fixed order, wraps the included
 * paid-treatment header in its own binding, and hands everything to the private constructor. A
 * tree lacking any of these IDs makes bind throw instead of returning a partly filled object, so
 * every public field is non-null once an instance exists.
 */
package kr.galtatec.penchart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import kr.galtatec.penchart.R;
import kr.galtatec.penchart.view.CheckableButton;
import kr.galtatec.penchart.view.NavigationBarView;
import kr.galtatec.penchart.view.RoundRectButton;
import kr.galtatec.penchart.view.TitleSelectView;
import kr.galtatec.penchart.view.TitleTextView;

/**
 * Instances never change: every field is final and set once by the private constructor, which only
 * bind calls, so the references stay tied to the one view tree that was bound.
 */
public final class ActivityAppointmentFormBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and exposed through getRoot as the ViewBinding interface
   * requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundRectButton addAppointmentButton;

  @NonNull
  public final TitleTextView appointmentAcquisitionChannel;

  @NonNull
  public final TitleTextView appointmentAssist;

  @NonNull
  public final TitleTextView appointmentCounselor;

  @NonNull
  public final TitleTextView appointmentDepartment;

  @NonNull
  public final TitleTextView appointmentDoctor;

  @NonNull
  public final TitleTextView appointmentDuringTime;

  /**
   * This field is not a view but a binding for the included header layout, built by bind from the
   * view found under appointment_header_paid_treatment_item; its own fields reach the header's
   * children.
   */
  @NonNull
  public final HeaderPaidTreatmentItemBinding appointmentHeaderPaidTreatmentItem;

  /**
   * This is the only editable text input in this binding; the other form entries are TitleTextView
   * or TitleSelectView rows.
   */
  @NonNull
  public final AppCompatEditText appointmentMemo;

  @NonNull
  public final TitleTextView appointmentMemoTitle;

  @NonNull
  public final TitleTextView appointmentPaidTreatmentItemTitle;

  @NonNull
  public final LinearLayout appointmentPaidTreatmentItems;

  @NonNull
  public final TitleTextView appointmentSubDepartment;

  @NonNull
  public final LinearLayout appointmentSurgeryList;

  @NonNull
  public final LinearLayout appointmentSurgeryTitle;

  /**
   * The three CheckableButton fields for counseling, surgery and treatment are only held here;
   * this class sets no checked state and links them in no way.
   */
  @NonNull
  public final CheckableButton appointmentTypeCounseling;

  @NonNull
  public final CheckableButton appointmentTypeSurgery;

  @NonNull
  public final CheckableButton appointmentTypeTreatment;

  @NonNull
  public final TitleTextView appointmentVisitDate;

  @NonNull
  public final TitleTextView appointmentVisitTime;

  @NonNull
  public final LinearLayout autoSmsBox;

  @NonNull
  public final LinearLayout kindOfAppointments;

  @NonNull
  public final NavigationBarView navigationBar;

  @NonNull
  public final TitleSelectView selectAutoSms;

  /**
   * The constructor only stores references and does no lookup or checking of its own, relying on
   * bind having already rejected any null.
   */
  private ActivityAppointmentFormBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundRectButton addAppointmentButton,
      @NonNull TitleTextView appointmentAcquisitionChannel,
      @NonNull TitleTextView appointmentAssist, @NonNull TitleTextView appointmentCounselor,
      @NonNull TitleTextView appointmentDepartment, @NonNull TitleTextView appointmentDoctor,
      @NonNull TitleTextView appointmentDuringTime,
      @NonNull HeaderPaidTreatmentItemBinding appointmentHeaderPaidTreatmentItem,
      @NonNull AppCompatEditText appointmentMemo, @NonNull TitleTextView appointmentMemoTitle,
      @NonNull TitleTextView appointmentPaidTreatmentItemTitle,
      @NonNull LinearLayout appointmentPaidTreatmentItems,
      @NonNull TitleTextView appointmentSubDepartment,
      @NonNull LinearLayout appointmentSurgeryList, @NonNull LinearLayout appointmentSurgeryTitle,
      @NonNull CheckableButton appointmentTypeCounseling,
      @NonNull CheckableButton appointmentTypeSurgery,
      @NonNull CheckableButton appointmentTypeTreatment,
      @NonNull TitleTextView appointmentVisitDate, @NonNull TitleTextView appointmentVisitTime,
      @NonNull LinearLayout autoSmsBox, @NonNull LinearLayout kindOfAppointments,
      @NonNull NavigationBarView navigationBar, @NonNull TitleSelectView selectAutoSms) {
    this.rootView = rootView;
    this.addAppointmentButton = addAppointmentButton;
    this.appointmentAcquisitionChannel = appointmentAcquisitionChannel;
    this.appointmentAssist = appointmentAssist;
    this.appointmentCounselor = appointmentCounselor;
    this.appointmentDepartment = appointmentDepartment;
    this.appointmentDoctor = appointmentDoctor;
    this.appointmentDuringTime = appointmentDuringTime;
    this.appointmentHeaderPaidTreatmentItem = appointmentHeaderPaidTreatmentItem;
    this.appointmentMemo = appointmentMemo;
    this.appointmentMemoTitle = appointmentMemoTitle;
    this.appointmentPaidTreatmentItemTitle = appointmentPaidTreatmentItemTitle;
    this.appointmentPaidTreatmentItems = appointmentPaidTreatmentItems;
    this.appointmentSubDepartment = appointmentSubDepartment;
    this.appointmentSurgeryList = appointmentSurgeryList;
    this.appointmentSurgeryTitle = appointmentSurgeryTitle;
    this.appointmentTypeCounseling = appointmentTypeCounseling;
    this.appointmentTypeSurgery = appointmentTypeSurgery;
    this.appointmentTypeTreatment = appointmentTypeTreatment;
    this.appointmentVisitDate = appointmentVisitDate;
    this.appointmentVisitTime = appointmentVisitTime;
    this.autoSmsBox = autoSmsBox;
    this.kindOfAppointments = kindOfAppointments;
    this.navigationBar = navigationBar;
    this.selectAutoSms = selectAutoSms;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent-derived layout params and is not attached;
   * the caller must place the returned root itself.
   */
  @NonNull
  public static ActivityAppointmentFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppointmentFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, so the inflater only uses parent to build the root's
    // layout params, and the explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.activity_appointment_form, parent, false);
    // With attachToParent true and a null parent, addView throws NullPointerException, so parent
    // may be null only when attachToParent is false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view tree, not only one from inflate, but its root must be a ConstraintLayout or
   * the cast in the final return throws ClassCastException after all lookups succeed.
   */
  @NonNull
  public static ActivityAppointmentFormBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is declared outside the labelled block so that after a break it still holds the ID whose
    // lookup returned null; the block is left by return on success and by break only on failure.
    missingId: {
      // findViewById searches the root and all its descendants, so these views may sit at any
      // depth; lookups run in field order and stop at the first one that is missing.
      id = R.id.add_appointment_button;
      RoundRectButton addAppointmentButton = rootView.findViewById(id);
      if (addAppointmentButton == null) {
        break missingId;
      }

      id = R.id.appointment_acquisition_channel;
      TitleTextView appointmentAcquisitionChannel = rootView.findViewById(id);
      if (appointmentAcquisitionChannel == null) {
        break missingId;
      }

      id = R.id.appointment_assist;
      TitleTextView appointmentAssist = rootView.findViewById(id);
      if (appointmentAssist == null) {
        break missingId;
      }

      id = R.id.appointment_counselor;
      TitleTextView appointmentCounselor = rootView.findViewById(id);
      if (appointmentCounselor == null) {
        break missingId;
      }

      id = R.id.appointment_department;
      TitleTextView appointmentDepartment = rootView.findViewById(id);
      if (appointmentDepartment == null) {
        break missingId;
      }

      id = R.id.appointment_doctor;
      TitleTextView appointmentDoctor = rootView.findViewById(id);
      if (appointmentDoctor == null) {
        break missingId;
      }

      id = R.id.appointment_during_time;
      TitleTextView appointmentDuringTime = rootView.findViewById(id);
      if (appointmentDuringTime == null) {
        break missingId;
      }

      id = R.id.appointment_header_paid_treatment_item;
      View appointmentHeaderPaidTreatmentItem = rootView.findViewById(id);
      if (appointmentHeaderPaidTreatmentItem == null) {
        break missingId;
      }
      // bind on the header runs only after the null check above, so it never receives null, and it
      // is given the included layout's root view rather than rootView.
      HeaderPaidTreatmentItemBinding binding_appointmentHeaderPaidTreatmentItem = HeaderPaidTreatmentItemBinding.bind(appointmentHeaderPaidTreatmentItem);

      id = R.id.appointment_memo;
      AppCompatEditText appointmentMemo = rootView.findViewById(id);
      if (appointmentMemo == null) {
        break missingId;
      }

      id = R.id.appointment_memo_title;
      TitleTextView appointmentMemoTitle = rootView.findViewById(id);
      if (appointmentMemoTitle == null) {
        break missingId;
      }

      id = R.id.appointment_paid_treatment_item_title;
      TitleTextView appointmentPaidTreatmentItemTitle = rootView.findViewById(id);
      if (appointmentPaidTreatmentItemTitle == null) {
        break missingId;
      }

      id = R.id.appointment_paid_treatment_items;
      LinearLayout appointmentPaidTreatmentItems = rootView.findViewById(id);
      if (appointmentPaidTreatmentItems == null) {
        break missingId;
      }

      id = R.id.appointment_sub_department;
      TitleTextView appointmentSubDepartment = rootView.findViewById(id);
      if (appointmentSubDepartment == null) {
        break missingId;
      }

      id = R.id.appointment_surgery_list;
      LinearLayout appointmentSurgeryList = rootView.findViewById(id);
      if (appointmentSurgeryList == null) {
        break missingId;
      }

      id = R.id.appointment_surgery_title;
      LinearLayout appointmentSurgeryTitle = rootView.findViewById(id);
      if (appointmentSurgeryTitle == null) {
        break missingId;
      }

      id = R.id.appointment_type_counseling;
      CheckableButton appointmentTypeCounseling = rootView.findViewById(id);
      if (appointmentTypeCounseling == null) {
        break missingId;
      }

      id = R.id.appointment_type_surgery;
      CheckableButton appointmentTypeSurgery = rootView.findViewById(id);
      if (appointmentTypeSurgery == null) {
        break missingId;
      }

      id = R.id.appointment_type_treatment;
      CheckableButton appointmentTypeTreatment = rootView.findViewById(id);
      if (appointmentTypeTreatment == null) {
        break missingId;
      }

      id = R.id.appointment_visit_date;
      TitleTextView appointmentVisitDate = rootView.findViewById(id);
      if (appointmentVisitDate == null) {
        break missingId;
      }

      id = R.id.appointment_visit_time;
      TitleTextView appointmentVisitTime = rootView.findViewById(id);
      if (appointmentVisitTime == null) {
        break missingId;
      }

      id = R.id.auto_sms_box;
      LinearLayout autoSmsBox = rootView.findViewById(id);
      if (autoSmsBox == null) {
        break missingId;
      }

      id = R.id.kind_of_appointments;
      LinearLayout kindOfAppointments = rootView.findViewById(id);
      if (kindOfAppointments == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      NavigationBarView navigationBar = rootView.findViewById(id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.select_auto_sms;
      TitleSelectView selectAutoSms = rootView.findViewById(id);
      if (selectAutoSms == null) {
        break missingId;
      }

      // This return is reached only when all 24 lookups found a view, so every constructor
      // argument is non-null.
      return new ActivityAppointmentFormBinding((ConstraintLayout) rootView, addAppointmentButton,
          appointmentAcquisitionChannel, appointmentAssist, appointmentCounselor,
          appointmentDepartment, appointmentDoctor, appointmentDuringTime,
          binding_appointmentHeaderPaidTreatmentItem, appointmentMemo, appointmentMemoTitle,
          appointmentPaidTreatmentItemTitle, appointmentPaidTreatmentItems, appointmentSubDepartment,
          appointmentSurgeryList, appointmentSurgeryTitle, appointmentTypeCounseling,
          appointmentTypeSurgery, appointmentTypeTreatment, appointmentVisitDate,
          appointmentVisitTime, autoSmsBox, kindOfAppointments, navigationBar, selectAutoSms);
    }
    // Reached only through a break; getResourceName turns the failing numeric ID into its
    // package:type/entry name. Example: if every lookup up to appointment_doctor succeeds and
    // appointment_during_time returns null, id still holds R.id.appointment_during_time and the
    // message ends with that entry. Only the first missing view is reported even if later ones are
    // also absent, and no partly built binding reaches the caller.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
