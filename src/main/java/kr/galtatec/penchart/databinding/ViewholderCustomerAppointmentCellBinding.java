/*
 * Gives typed access to the viewholder_customer_appointment_cell layout: a LinearLayout root with
 * five text views. Both inflate overloads create the layout without attaching it, add it to the
 * parent if requested, and hand the root to bind. bind looks up the five children in a fixed order
 * and builds the instance only when all are present. Otherwise it throws a NullPointerException
 * naming the first missing ID.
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

public final class ViewholderCustomerAppointmentCellBinding implements ViewBinding {
  /**
   * Typed as LinearLayout to match the cast in bind, and returned as that type by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView appointmentDepartment;

  @NonNull
  public final AppCompatTextView appointmentMemo;

  @NonNull
  public final AppCompatTextView appointmentStatus;

  @NonNull
  public final AppCompatTextView appointmentVisitDate;

  @NonNull
  public final AppCompatTextView appointmentVisitTime;

  /**
   * Private, so every instance comes from bind with all five text views already found and
   * non-null.
   */
  private ViewholderCustomerAppointmentCellBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView appointmentDepartment,
      @NonNull AppCompatTextView appointmentMemo, @NonNull AppCompatTextView appointmentStatus,
      @NonNull AppCompatTextView appointmentVisitDate,
      @NonNull AppCompatTextView appointmentVisitTime) {
    this.rootView = rootView;
    this.appointmentDepartment = appointmentDepartment;
    this.appointmentMemo = appointmentMemo;
    this.appointmentStatus = appointmentStatus;
    this.appointmentVisitDate = appointmentVisitDate;
    this.appointmentVisitTime = appointmentVisitTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderCustomerAppointmentCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderCustomerAppointmentCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout root instead of the parent, which bind
    // needs. The parent still sets layout parameters, and the later addView requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.viewholder_customer_appointment_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderCustomerAppointmentCellBinding bind(@NonNull View rootView) {
    // id holds the first view that could not be found, for the error message.
    int id;
    missingId: {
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

      id = R.id.appointment_status;
      AppCompatTextView appointmentStatus = rootView.findViewById(id);
      if (appointmentStatus == null) {
        break missingId;
      }

      id = R.id.appointment_visit_date;
      AppCompatTextView appointmentVisitDate = rootView.findViewById(id);
      if (appointmentVisitDate == null) {
        break missingId;
      }

      // The last lookup. Only if it succeeds does control reach the return, so the throw below
      // always follows a break.
      id = R.id.appointment_visit_time;
      AppCompatTextView appointmentVisitTime = rootView.findViewById(id);
      if (appointmentVisitTime == null) {
        break missingId;
      }

      return new ViewholderCustomerAppointmentCellBinding((LinearLayout) rootView,
          appointmentDepartment, appointmentMemo, appointmentStatus, appointmentVisitDate,
          appointmentVisitTime);
    }
    // getResourceName gives the ID's package:type/entry name, so the message names the view that
    // was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
