/*
 * Gives typed references to the views of the fragment_file_viewer layout: the filter row with its
 * search field and buttons, the list, its empty placeholder and the select-all control. inflate
 * creates the tree and passes the root to bind, which looks up all seven children by id and hands
 * them to the private constructor. Any absent child makes bind throw with that child's resource
 * name, so a binding that is returned always has every field filled.
 */
package kr.galtatec.penchart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import kr.galtatec.penchart.R;
import kr.galtatec.penchart.view.EmptyRecyclerView;

public final class FragmentFileViewerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout emptyView;

  @NonNull
  public final AppCompatImageButton filterSearchButton;

  @NonNull
  public final AppCompatEditText filterSearchEdit;

  @NonNull
  public final AppCompatButton filterSortButton;

  @NonNull
  public final LinearLayout filters;

  @NonNull
  public final EmptyRecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView selectAllButton;

  /**
   * Reached only from bind once every lookup has succeeded, which is why all fields can be
   * declared non-null.
   */
  private FragmentFileViewerBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout emptyView, @NonNull AppCompatImageButton filterSearchButton,
      @NonNull AppCompatEditText filterSearchEdit, @NonNull AppCompatButton filterSortButton,
      @NonNull LinearLayout filters, @NonNull EmptyRecyclerView recyclerView,
      @NonNull AppCompatTextView selectAllButton) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.filterSearchButton = filterSearchButton;
    this.filterSearchEdit = filterSearchEdit;
    this.filterSortButton = filterSortButton;
    this.filters = filters;
    this.recyclerView = recyclerView;
    this.selectAllButton = selectAllButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFileViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true with a null parent fails at addView; with a parent and false, the parent
   * only shapes the root's layout parameters and the caller attaches it later.
   */
  @NonNull
  public static FragmentFileViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_file_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFileViewerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Seven lookups in declaration order; the first one that returns null breaks out, leaving id
    // set to that view's id for the message below.
    missingId: {
      id = R.id.empty_view;
      FrameLayout emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.filter_search_button;
      AppCompatImageButton filterSearchButton = rootView.findViewById(id);
      if (filterSearchButton == null) {
        break missingId;
      }

      id = R.id.filter_search_edit;
      AppCompatEditText filterSearchEdit = rootView.findViewById(id);
      if (filterSearchEdit == null) {
        break missingId;
      }

      id = R.id.filter_sort_button;
      AppCompatButton filterSortButton = rootView.findViewById(id);
      if (filterSortButton == null) {
        break missingId;
      }

      id = R.id.filters;
      LinearLayout filters = rootView.findViewById(id);
      if (filters == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      // The result is cast to EmptyRecyclerView on assignment, so a view with this id of a
      // different class throws ClassCastException here instead of breaking to the missing-view
      // report.
      EmptyRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.select_all_button;
      AppCompatTextView selectAllButton = rootView.findViewById(id);
      if (selectAllButton == null) {
        break missingId;
      }

      // Casting the root assumes the layout's top element is a ConstraintLayout.
      return new FragmentFileViewerBinding((ConstraintLayout) rootView, emptyView,
          filterSearchButton, filterSearchEdit, filterSortButton, filters, recyclerView,
          selectAllButton);
    }
    // For example, a layout without select_all_button yields "Missing required view with ID:
    // kr.galtatec.penchart:id/select_all_button".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
