/*
 * Gives typed access to the views of the main screen layout, including several buttons, two
 * labels, filter tabs, a search bar, a swipe-to-refresh container with its recycler and empty
 * views, and a nested binding for the appointment header. The inflate overloads create the layout
 * and hand its root to bind. bind resolves sixteen ids under that root in a fixed order and stops
 * at the first one it cannot find. Only a fully resolved set reaches the private constructor, so
 * every public field of an existing instance is non-null.
 */
package kr.galtatec.penchart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;

import kr.galtatec.penchart.R;
import kr.galtatec.penchart.view.EmptyRecyclerView;
import kr.galtatec.penchart.view.RoundRectButton;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundRectButton addAppointmentButton;

  @NonNull
  public final RoundRectButton addCustomerButton;

  @NonNull
  public final AppCompatTextView consultingDate;

  @NonNull
  public final AppCompatImageButton drawerButton;

  @NonNull
  public final FrameLayout emptyView;

  @NonNull
  public final TabLayout filterTab;

  /**
   * Holds a nested binding, not a view. The view found under header_of_appointment becomes the
   * root of ViewMainAppointmentHeaderBinding, so the header's children are reached through this
   * object.
   */
  @NonNull
  public final ViewMainAppointmentHeaderBinding headerOfAppointment;

  /**
   * Typed as plain View, so only View methods such as setVisibility are available through this
   * field without a cast.
   */
  @NonNull
  public final View headerOfAppointmentBottomLine;

  @NonNull
  public final EmptyRecyclerView recyclerView;

  @NonNull
  public final RoundRectButton refreshButton;

  @NonNull
  public final MaterialCardView searchBar;

  @NonNull
  public final AppCompatTextView statusOfAppointment;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final View tabBottomLine;

  @NonNull
  public final RoundRectButton todayButton;

  @NonNull
  public final LinearLayout toolbar;

  /**
   * Private, so bind is the only caller, and each argument has already been checked for null.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundRectButton addAppointmentButton,
      @NonNull RoundRectButton addCustomerButton, @NonNull AppCompatTextView consultingDate,
      @NonNull AppCompatImageButton drawerButton, @NonNull FrameLayout emptyView,
      @NonNull TabLayout filterTab, @NonNull ViewMainAppointmentHeaderBinding headerOfAppointment,
      @NonNull View headerOfAppointmentBottomLine, @NonNull EmptyRecyclerView recyclerView,
      @NonNull RoundRectButton refreshButton, @NonNull MaterialCardView searchBar,
      @NonNull AppCompatTextView statusOfAppointment,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull View tabBottomLine,
      @NonNull RoundRectButton todayButton, @NonNull LinearLayout toolbar) {
    this.rootView = rootView;
    this.addAppointmentButton = addAppointmentButton;
    this.addCustomerButton = addCustomerButton;
    this.consultingDate = consultingDate;
    this.drawerButton = drawerButton;
    this.emptyView = emptyView;
    this.filterTab = filterTab;
    this.headerOfAppointment = headerOfAppointment;
    this.headerOfAppointmentBottomLine = headerOfAppointmentBottomLine;
    this.recyclerView = recyclerView;
    this.refreshButton = refreshButton;
    this.searchBar = searchBar;
    this.statusOfAppointment = statusOfAppointment;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tabBottomLine = tabBottomLine;
    this.todayButton = todayButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root carries no parent layout
    // params until the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root, not the parent. The
    // parent still supplies layout params, and bind needs this root to find the ids below it.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // The root is added to the parent here instead of inside inflate. A true flag with a null
    // parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    // findViewById checks the root and all its descendants. When two views share an id, the one it
    // meets first is returned.
    missingId: {
      id = R.id.add_appointment_button;
      RoundRectButton addAppointmentButton = rootView.findViewById(id);
      if (addAppointmentButton == null) {
        break missingId;
      }

      id = R.id.add_customer_button;
      RoundRectButton addCustomerButton = rootView.findViewById(id);
      if (addCustomerButton == null) {
        break missingId;
      }

      id = R.id.consulting_date;
      AppCompatTextView consultingDate = rootView.findViewById(id);
      if (consultingDate == null) {
        break missingId;
      }

      id = R.id.drawer_button;
      AppCompatImageButton drawerButton = rootView.findViewById(id);
      if (drawerButton == null) {
        break missingId;
      }

      id = R.id.empty_view;
      FrameLayout emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.filter_tab;
      TabLayout filterTab = rootView.findViewById(id);
      if (filterTab == null) {
        break missingId;
      }

      id = R.id.header_of_appointment;
      // For an included layout the id refers to the include's root view, which is why it is
      // fetched as plain View before being wrapped.
      View headerOfAppointment = rootView.findViewById(id);
      if (headerOfAppointment == null) {
        break missingId;
      }
      // This runs before the remaining lookups, so a problem inside the header surfaces ahead of
      // any later missing id in this layout.
      ViewMainAppointmentHeaderBinding binding_headerOfAppointment = ViewMainAppointmentHeaderBinding.bind(headerOfAppointment);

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

      id = R.id.refresh_button;
      RoundRectButton refreshButton = rootView.findViewById(id);
      if (refreshButton == null) {
        break missingId;
      }

      id = R.id.search_bar;
      MaterialCardView searchBar = rootView.findViewById(id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.status_of_appointment;
      AppCompatTextView statusOfAppointment = rootView.findViewById(id);
      if (statusOfAppointment == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tab_bottom_line;
      View tabBottomLine = rootView.findViewById(id);
      if (tabBottomLine == null) {
        break missingId;
      }

      id = R.id.today_button;
      RoundRectButton todayButton = rootView.findViewById(id);
      if (todayButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      LinearLayout toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Argument order must match the constructor signature, because many parameters share a type;
      // swapping, for example, refreshButton and todayButton would still compile.
      return new ActivityMainBinding((ConstraintLayout) rootView, addAppointmentButton,
          addCustomerButton, consultingDate, drawerButton, emptyView, filterTab,
          binding_headerOfAppointment, headerOfAppointmentBottomLine, recyclerView, refreshButton,
          searchBar, statusOfAppointment, swipeRefreshLayout, tabBottomLine, todayButton, toolbar);
    }
    // Example: if recycler_view is absent, id still holds R.id.recycler_view, and the exception
    // message ends with its entry name recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
