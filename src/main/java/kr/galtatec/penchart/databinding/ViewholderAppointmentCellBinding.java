/*
 * Gives typed access to the viewholder_appointment_cell layout: a LinearLayout root holding a
 * nested LinearLayout, a FrameLayout and six text views. inflate creates the tree unattached, adds
 * it to the parent on request, and calls bind. bind resolves all eight children in a fixed order
 * and builds the instance through the private constructor. If any child is missing, bind throws a
 * NullPointerException naming that child's ID instead of returning a partial binding.
 */
package kr.galtatec.penchart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import kr.galtatec.penchart.R;

public final class ViewholderAppointmentCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A container view rather than a text view. bind assigns findViewById's generic result to this
   * type, so a view of another class under this ID throws ClassCastException.
   */
  @NonNull
  public final LinearLayout appointmentCustomer;

  @NonNull
  public final AppCompatTextView appointmentCustomerInfo;

  @NonNull
  public final AppCompatTextView appointmentCustomerName;

  @NonNull
  public final AppCompatTextView appointmentDepartment;

  @NonNull
  public final AppCompatTextView appointmentMemo;

  /**
   * Typed as FrameLayout. As with the other fields, bind's assignment checks the class, so a
   * different view type under this ID fails there.
   */
  @NonNull
  public final FrameLayout appointmentPenChart;

  @NonNull
  public final AppCompatTextView appointmentStatus;

  @NonNull
  public final AppCompatTextView appointmentVisitDate;

  /**
   * Private, so the only route to an instance is bind, which passes this constructor eight
   * non-null children plus the root.
   */
  private ViewholderAppointmentCellBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout appointmentCustomer,
      @NonNull AppCompatTextView appointmentCustomerInfo,
      @NonNull AppCompatTextView appointmentCustomerName,
      @NonNull AppCompatTextView appointmentDepartment, @NonNull AppCompatTextView appointmentMemo,
      @NonNull FrameLayout appointmentPenChart, @NonNull AppCompatTextView appointmentStatus,
      @NonNull AppCompatTextView appointmentVisitDate) {
    this.rootView = rootView;
    this.appointmentCustomer = appointmentCustomer;
    this.appointmentCustomerInfo = appointmentCustomerInfo;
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
  public static ViewholderAppointmentCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderAppointmentCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, the inflater returns the layout root rather than the parent, so
    // bind casts the right view. The parent is still used for layout parameters, and the manual
    // addView needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.viewholder_appointment_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderAppointmentCellBinding bind(@NonNull View rootView) {
    // id holds the first view that could not be found, for the error message.
    int id;
    missingId: {
      id = R.id.appointment_customer;
      LinearLayout appointmentCustomer = rootView.findViewById(id);
      if (appointmentCustomer == null) {
        break missingId;
      }

      id = R.id.appointment_customer_info;
      AppCompatTextView appointmentCustomerInfo = rootView.findViewById(id);
      if (appointmentCustomerInfo == null) {
        break missingId;
      }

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
      // findViewById is generic, so this assignment also casts the found view to FrameLayout, and
      // a mismatch throws ClassCastException rather than returning null.
      FrameLayout appointmentPenChart = rootView.findViewById(id);
      if (appointmentPenChart == null) {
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

      return new ViewholderAppointmentCellBinding((LinearLayout) rootView, appointmentCustomer,
          appointmentCustomerInfo, appointmentCustomerName, appointmentDepartment, appointmentMemo,
          appointmentPenChart, appointmentStatus, appointmentVisitDate);
    }
    // Turns the numeric ID into its resource name so the exception identifies the missing view by
    // name instead of by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
