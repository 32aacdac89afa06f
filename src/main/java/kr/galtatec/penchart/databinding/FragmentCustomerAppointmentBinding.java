/*
 * Gives typed, ready-found references to the views of the fragment_customer_appointment layout.
 * Either inflate overload builds the view tree and passes its root to bind, which finds each
 * required child by id, wraps the header child in its own binding, and hands everything to the
 * private constructor. The fields are final and never change afterward. A required view that is
 * absent makes bind throw instead of returning a partly filled object, so a layout edit that drops
 * or retypes one of these ids must be matched here.
 */
package kr.galtatec.penchart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import kr.galtatec.penchart.R;
import kr.galtatec.penchart.view.EmptyRecyclerView;

public final class FragmentCustomerAppointmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton addAppointmentButton;

  @NonNull
  public final FrameLayout emptyView;

  @NonNull
  public final Group headerGroup;

  /**
   * Not a raw view but a nested binding over the header_of_appointment child, so the header's
   * inner views are reached through this object rather than by a second lookup.
   */
  @NonNull
  public final ViewholderCustomerAppointmentHeaderCellBinding headerOfAppointment;

  @NonNull
  public final View headerOfAppointmentBottomLine;

  @NonNull
  public final EmptyRecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private FragmentCustomerAppointmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton addAppointmentButton, @NonNull FrameLayout emptyView,
      @NonNull Group headerGroup, @NonNull ViewholderCustomerAppointmentHeaderCellBinding headerOfAppointment,
      @NonNull View headerOfAppointmentBottomLine, @NonNull EmptyRecyclerView recyclerView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.addAppointmentButton = addAppointmentButton;
    this.emptyView = emptyView;
    this.headerGroup = headerGroup;
    this.headerOfAppointment = headerOfAppointment;
    this.headerOfAppointmentBottomLine = headerOfAppointmentBottomLine;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomerAppointmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater with attach set to false, so it only supplies layout
   * parameters for the root; attaching, when asked, is done afterwards by addView. A true
   * attachToParent therefore needs a non-null parent, or addView is called on null.
   */
  @NonNull
  public static FragmentCustomerAppointmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_customer_appointment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomerAppointmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup jumps past the return to the throw below, with id still holding the id that
    // failed. Lookups run in declaration order, so if both empty_view and recycler_view are
    // absent, empty_view is the one reported.
    missingId: {
      id = R.id.add_appointment_button;
      AppCompatImageButton addAppointmentButton = rootView.findViewById(id);
      if (addAppointmentButton == null) {
        break missingId;
      }

      id = R.id.empty_view;
      FrameLayout emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.header_group;
      Group headerGroup = rootView.findViewById(id);
      if (headerGroup == null) {
        break missingId;
      }

      id = R.id.header_of_appointment;
      View headerOfAppointment = rootView.findViewById(id);
      if (headerOfAppointment == null) {
        break missingId;
      }
      // The header is wrapped before the next lookup, so an exception from the nested bind leaves
      // this method directly rather than through the missingId report.
      ViewholderCustomerAppointmentHeaderCellBinding binding_headerOfAppointment = ViewholderCustomerAppointmentHeaderCellBinding.bind(headerOfAppointment);

      id = R.id.header_of_appointment_bottom_line;
      View headerOfAppointmentBottomLine = rootView.findViewById(id);
      if (headerOfAppointmentBottomLine == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      EmptyRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type fails here
      // with a ClassCastException.
      return new FragmentCustomerAppointmentBinding((ConstraintLayout) rootView,
          addAppointmentButton, emptyView, headerGroup, binding_headerOfAppointment,
          headerOfAppointmentBottomLine, recyclerView, swipeRefreshLayout);
    }
    // getResourceName gives the name in package:type/entry form, so a missing
    // add_appointment_button reads "kr.galtatec.penchart:id/add_appointment_button" in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
