/*
 * Gives typed access to the views of the activity_appointment_search layout: a search input with
 * search and close buttons, a result list, an empty-state frame, a Group, a header and a separate
 * plain view. inflate builds the tree and hands its root to bind. bind looks up the eight children
 * by ID, wraps the header in ViewSearchResultHeaderBinding, and throws naming the first absent ID,
 * so a returned instance has every field set.
 */
package kr.galtatec.penchart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import kr.galtatec.penchart.R;
import kr.galtatec.penchart.view.EmptyRecyclerView;

public final class ActivityAppointmentSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton closeButton;

  @NonNull
  public final FrameLayout emptyView;

  /**
   * recyclerView and emptyView are separate fields; this class only looks them up and does not
   * connect them.
   */
  @NonNull
  public final EmptyRecyclerView recyclerView;

  @NonNull
  public final AppCompatImageButton searchButton;

  @NonNull
  public final AppCompatEditText searchInput;

  /**
   * A ConstraintLayout Group refers to other views by ID rather than containing them; bind only
   * finds it and does not read which views it refers to.
   */
  @NonNull
  public final Group searchResult;

  /**
   * A nested binding for the included header, not a view; its fields reach the header's children.
   */
  @NonNull
  public final ViewSearchResultHeaderBinding searchResultHeader;

  @NonNull
  public final View searchResultHeaderLine;

  private ActivityAppointmentSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton closeButton, @NonNull FrameLayout emptyView,
      @NonNull EmptyRecyclerView recyclerView, @NonNull AppCompatImageButton searchButton,
      @NonNull AppCompatEditText searchInput, @NonNull Group searchResult,
      @NonNull ViewSearchResultHeaderBinding searchResultHeader,
      @NonNull View searchResultHeaderLine) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
    this.searchButton = searchButton;
    this.searchInput = searchInput;
    this.searchResult = searchResult;
    this.searchResultHeader = searchResultHeader;
    this.searchResultHeaderLine = searchResultHeaderLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppointmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppointmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout params only; attaching happens through addView,
    // which throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.activity_appointment_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppointmentSearchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any null lookup breaks out with id still set to the failing ID, skipping the return and
    // falling through to the exception below.
    missingId: {
      id = R.id.close_button;
      AppCompatImageButton closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.empty_view;
      FrameLayout emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      EmptyRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.search_button;
      AppCompatImageButton searchButton = rootView.findViewById(id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.search_input;
      AppCompatEditText searchInput = rootView.findViewById(id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.search_result;
      Group searchResult = rootView.findViewById(id);
      if (searchResult == null) {
        break missingId;
      }

      id = R.id.search_result_header;
      View searchResultHeader = rootView.findViewById(id);
      if (searchResultHeader == null) {
        break missingId;
      }
      // Runs only after the null check, on the included header's own root view.
      ViewSearchResultHeaderBinding binding_searchResultHeader = ViewSearchResultHeaderBinding.bind(searchResultHeader);

      id = R.id.search_result_header_line;
      View searchResultHeaderLine = rootView.findViewById(id);
      if (searchResultHeaderLine == null) {
        break missingId;
      }

      // The cast requires the bound root to be a ConstraintLayout; any other root type throws
      // ClassCastException here after all eight lookups succeed.
      return new ActivityAppointmentSearchBinding((ConstraintLayout) rootView, closeButton,
          emptyView, recyclerView, searchButton, searchInput, searchResult,
          binding_searchResultHeader, searchResultHeaderLine);
    }
    // Example: if search_input is absent, id holds R.id.search_input when the break happens, and
    // the message names that entry even if later lookups would also fail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
