/*
 * Wraps the inflated customer appointment header cell, whose root is a LinearLayout, and exposes
 * its single child appointmentVisitDate as a typed field. Both inflate overloads end in bind.
 * Callers can also hand an already inflated view straight to bind. Either way, the returned object
 * holds the root and the child, so no further lookups are needed.
 */
package kr.galtatec.penchart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import kr.galtatec.penchart.R;

public final class ViewholderCustomerAppointmentHeaderCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout appointmentVisitDate;

  private ViewholderCustomerAppointmentHeaderCellBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout appointmentVisitDate) {
    this.rootView = rootView;
    this.appointmentVisitDate = appointmentVisitDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderCustomerAppointmentHeaderCellBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderCustomerAppointmentHeaderCellBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attaching is done by hand below. The parent
    // therefore only supplies layout params, and attachToParent set to true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.viewholder_customer_appointment_header_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderCustomerAppointmentHeaderCellBinding bind(@NonNull View rootView) {
    // Looks up each required child view; a missing one is reported by its resource name.
    int id;
    // The only way to reach the throw below is a break out of this block. A successful lookup
    // returns from inside it.
    missingId: {
      LinearLayout appointmentVisitDate = rootView.findViewById(R.id.appointment_visit_date);
      if (appointmentVisitDate == null) {
        id = R.id.appointment_visit_date;
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type fails here
      // with ClassCastException.
      return new ViewholderCustomerAppointmentHeaderCellBinding((LinearLayout) rootView,
          appointmentVisitDate);
    }
    // getResourceName gives the package:type/entry form, for example
    // kr.galtatec.penchart:id/appointment_visit_date, which ends up in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
