/*
 * Gives typed references to the column labels of the view_main_appointment_header layout: customer
 * name, department, memo, chart, status and visit date. inflate builds the tree and hands its root
 * to bind. bind looks up the six children by id in that order and passes them to the private
 * constructor. If any is absent it throws with the resource name of the first one missing, so a
 * returned binding never holds a null field.
 */
package kr.galtatec.penchart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import kr.galtatec.penchart.R;

public final class ViewMainAppointmentHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView appointmentCustomerName;

  @NonNull
  public final AppCompatTextView appointmentDepartment;

  @NonNull
  public final AppCompatTextView appointmentMemo;

  @NonNull
  public final AppCompatTextView appointmentPenChart;

  @NonNull
  public final AppCompatTextView appointmentStatus;

  /**
   * Unlike its five siblings, this is a LinearLayout container, not a text view, so a text view
   * placed at this id fails the cast on lookup.
   */
  @NonNull
  public final LinearLayout appointmentVisitDate;

  /**
   * Takes the root and the six views that bind has already checked, so no field needs a null check
   * afterwards.
   */
  private ViewMainAppointmentHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView appointmentCustomerName,
      @NonNull AppCompatTextView appointmentDepartment, @NonNull AppCompatTextView appointmentMemo,
      @NonNull AppCompatTextView appointmentPenChart, @NonNull AppCompatTextView appointmentStatus,
      @NonNull LinearLayout appointmentVisitDate) {
    this.rootView = rootView;
    this.appointmentCustomerName = appointmentCustomerName;
    this.appointmentDepartment = appointmentDepartment;
    this.appointmentMemo = appointmentMemo;
    this.appointmentPenChart = appointmentPenChart;
    this.appointmentStatus = appointmentStatus;
    this.appointmentVisitDate = appointmentVisitDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMainAppointmentHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With a parent and attachToParent false, the parent only sets the root's layout parameters;
   * with true, the root is added to parent by addView, which requires parent to be non-null.
   */
  @NonNull
  public static ViewMainAppointmentHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_main_appointment_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMainAppointmentHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The six lookups stop at the first null and leave id pointing at that view, so only one
    // missing id is reported per call.
    missingId: {
      id = R.id.appointment_customer_name;
      AppCompatTextView appointmentCustomerName = rootView.findViewById(id);
      if (appointmentCustomerName == null) {
        break missingId;
      }

      id = R.id.appointment_department;
      AppCompatTextView appointmentDepartment = rootView.findViewById(id);
      if (appointmentDepartment == null) {
        break missingId;
      }

      id = R.id.appointment_memo;
      AppCompatTextView appointmentMemo = rootView.findViewById(id);
      if (appointmentMemo == null) {
        break missingId;
      }

      id = R.id.appointment_pen_chart;
      AppCompatTextView appointmentPenChart = rootView.findViewById(id);
      if (appointmentPenChart == null) {
        break missingId;
      }

      id = R.id.appointment_status;
      AppCompatTextView appointmentStatus = rootView.findViewById(id);
      if (appointmentStatus == null) {
        break missingId;
      }

      id = R.id.appointment_visit_date;
      LinearLayout appointmentVisitDate = rootView.findViewById(id);
      if (appointmentVisitDate == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout for this cast to succeed.
      return new ViewMainAppointmentHeaderBinding((LinearLayout) rootView, appointmentCustomerName,
          appointmentDepartment, appointmentMemo, appointmentPenChart, appointmentStatus,
          appointmentVisitDate);
    }
    // For a layout lacking appointment_status, the thrown message ends with
    // "kr.galtatec.penchart:id/appointment_status".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
