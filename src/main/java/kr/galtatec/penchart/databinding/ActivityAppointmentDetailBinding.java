/*
 * Binds the activity_appointment_detail layout: the root ConstraintLayout plus five required
 * children, among them two RoundRectButton fields, a LinearLayout, a NavigationBarView and a
 * RecyclerView. Inflate creates the view tree and hands its root to bind, which finds each child
 * by id in declaration order. If any lookup returns null, bind stops there and throws a
 * NullPointerException carrying that id's resource name, so every public field of a returned
 * instance is non-null.
 */
package kr.galtatec.penchart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import kr.galtatec.penchart.R;
import kr.galtatec.penchart.view.NavigationBarView;
import kr.galtatec.penchart.view.RoundRectButton;

public final class ActivityAppointmentDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundRectButton appointmentDelete;

  @NonNull
  public final RoundRectButton appointmentModify;

  @NonNull
  public final LinearLayout bottomButtons;

  @NonNull
  public final NavigationBarView navigationBar;

  @NonNull
  public final RecyclerView recyclerView;

  private ActivityAppointmentDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundRectButton appointmentDelete, @NonNull RoundRectButton appointmentModify,
      @NonNull LinearLayout bottomButtons, @NonNull NavigationBarView navigationBar,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.appointmentDelete = appointmentDelete;
    this.appointmentModify = appointmentModify;
    this.bottomButtons = bottomButtons;
    this.navigationBar = navigationBar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppointmentDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving the root detached and without
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppointmentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attach false keeps the returned view as this layout's root, which bind expects; the
    // parent still supplies layout params, and must be non-null when attachToParent is true since
    // addView is called on it.
    View root = inflater.inflate(R.layout.activity_appointment_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppointmentDetailBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out of this block, so the constructor below runs only when all five
    // views exist.
    missingId: {
      id = R.id.appointment_delete;
      RoundRectButton appointmentDelete = rootView.findViewById(id);
      if (appointmentDelete == null) {
        break missingId;
      }

      id = R.id.appointment_modify;
      RoundRectButton appointmentModify = rootView.findViewById(id);
      if (appointmentModify == null) {
        break missingId;
      }

      id = R.id.bottom_buttons;
      LinearLayout bottomButtons = rootView.findViewById(id);
      if (bottomButtons == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      NavigationBarView navigationBar = rootView.findViewById(id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast depends on the layout's root element being a ConstraintLayout; any other root
      // type throws ClassCastException here.
      return new ActivityAppointmentDetailBinding((ConstraintLayout) rootView, appointmentDelete,
          appointmentModify, bottomButtons, navigationBar, recyclerView);
    }
    // Reached only after a break; if appointment_delete and appointment_modify are found but
    // bottom_buttons is not, id holds R.id.bottom_buttons and the message ends with its full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
