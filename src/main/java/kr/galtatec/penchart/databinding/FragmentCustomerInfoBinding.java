/*
 * Gives typed references to the two buttons and the list of the fragment_customer_info layout.
 * inflate builds the tree and bind looks up all three views by id, throwing if any is absent, so a
 * constructed binding always has every field set.
 */
package kr.galtatec.penchart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import kr.galtatec.penchart.R;

public final class FragmentCustomerInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton deleteButton;

  @NonNull
  public final AppCompatButton editButton;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentCustomerInfoBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton deleteButton, @NonNull AppCompatButton editButton,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.editButton = editButton;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomerInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only lends layout parameters during inflation; when attachToParent is true, parent
   * must be non-null because addView is called on it directly.
   */
  @NonNull
  public static FragmentCustomerInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_customer_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomerInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The three lookups run in a fixed order and the first absent view ends the block, so only
    // that one id is named even when several are missing.
    missingId: {
      id = R.id.delete_button;
      AppCompatButton deleteButton = rootView.findViewById(id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.edit_button;
      AppCompatButton editButton = rootView.findViewById(id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout; a different root type fails this cast with a
      // ClassCastException, not the missing-view error.
      return new FragmentCustomerInfoBinding((LinearLayout) rootView, deleteButton, editButton,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
