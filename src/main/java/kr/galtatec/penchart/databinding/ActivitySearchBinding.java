/*
 * Gives typed access to the views of the search screen layout: the back and search buttons, the
 * text input, two recycler views, the empty view, a result header held as a nested binding, its
 * divider line, and a Group. inflate creates the layout and hands its root to bind. bind looks up
 * each id in order, wraps the header view in its own binding, and builds the instance only when
 * every view is present.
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

public final class ActivitySearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout emptyView;

  @NonNull
  public final AppCompatImageButton navigationBack;

  @NonNull
  public final EmptyRecyclerView recentKeywordRecyclerView;

  @NonNull
  public final EmptyRecyclerView recyclerView;

  @NonNull
  public final AppCompatImageButton searchButton;

  @NonNull
  public final AppCompatEditText searchInput;

  /**
   * A ConstraintLayout Group holds no views itself; setting its visibility applies to the views it
   * references in the layout, so one call can show or hide the result area.
   */
  @NonNull
  public final Group searchResult;

  /**
   * A nested binding rather than a view: the view under search_result_header is the root handed to
   * ViewSearchResultHeaderBinding.bind.
   */
  @NonNull
  public final ViewSearchResultHeaderBinding searchResultHeader;

  @NonNull
  public final View searchResultHeaderLine;

  /**
   * Private, so bind is the only creator, and all nine arguments are checked for null first.
   */
  private ActivitySearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout emptyView, @NonNull AppCompatImageButton navigationBack,
      @NonNull EmptyRecyclerView recentKeywordRecyclerView,
      @NonNull EmptyRecyclerView recyclerView, @NonNull AppCompatImageButton searchButton,
      @NonNull AppCompatEditText searchInput, @NonNull Group searchResult,
      @NonNull ViewSearchResultHeaderBinding searchResultHeader,
      @NonNull View searchResultHeaderLine) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.navigationBack = navigationBack;
    this.recentKeywordRecyclerView = recentKeywordRecyclerView;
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
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the layout root gets no parent layout params and is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the view returned is the layout root, which bind needs to search
    // from; the parent only supplies layout params here.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    // Attaching happens here, so a true flag needs a non-null parent or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    // Lookups run in order, so id names the first absent view when the block is left early.
    missingId: {
      id = R.id.empty_view;
      FrameLayout emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.navigation_back;
      AppCompatImageButton navigationBack = rootView.findViewById(id);
      if (navigationBack == null) {
        break missingId;
      }

      id = R.id.recent_keyword_recycler_view;
      EmptyRecyclerView recentKeywordRecyclerView = rootView.findViewById(id);
      if (recentKeywordRecyclerView == null) {
        break missingId;
      }

      // recycler_view and recent_keyword_recycler_view are separate ids of the same type. Mixing
      // them up would compile but bind the wrong list.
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
      // A Group is found by id like any view, because it is a View subclass placed in the layout.
      Group searchResult = rootView.findViewById(id);
      if (searchResult == null) {
        break missingId;
      }

      id = R.id.search_result_header;
      // An included layout's root is found by the include id and fetched as plain View, since its
      // concrete type is left to the nested binding.
      View searchResultHeader = rootView.findViewById(id);
      if (searchResultHeader == null) {
        break missingId;
      }
      // The nested bind runs before search_result_header_line is looked up, so a problem inside
      // the header is reported before that later id.
      ViewSearchResultHeaderBinding binding_searchResultHeader = ViewSearchResultHeaderBinding.bind(searchResultHeader);

      id = R.id.search_result_header_line;
      View searchResultHeaderLine = rootView.findViewById(id);
      if (searchResultHeaderLine == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root, otherwise a ClassCastException is thrown.
      return new ActivitySearchBinding((ConstraintLayout) rootView, emptyView, navigationBack,
          recentKeywordRecyclerView, recyclerView, searchButton, searchInput, searchResult,
          binding_searchResultHeader, searchResultHeaderLine);
    }
    // Example: without search_input, id stays R.id.search_input and the message ends with
    // search_input.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
