/*
 * Binds the activity_buscador layout: a ConstraintLayout root holding a divider, a search EditText
 * and a results RecyclerView. inflate builds the view tree and hands it to bind. bind looks up
 * each child by id and either returns a binding holding all of them or throws naming the first
 * missing id.
 */
package com.valtero.v7.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtero.v7.R;

public final class ActivityBuscadorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final RecyclerView searchResultsRecyclerView;

  private ActivityBuscadorBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull EditText searchEditText, @NonNull RecyclerView searchResultsRecyclerView) {
    this.rootView = rootView;
    this.divider = divider;
    this.searchEditText = searchEditText;
    this.searchResultsRecyclerView = searchResultsRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBuscadorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from any container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBuscadorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false here, so a given parent only shapes the layout params. The
    // addView below does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_buscador, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBuscadorBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in a fixed order and id is overwritten before each one. If both divider and
      // searchEditText are absent, the message names divider only.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.searchEditText;
      EditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.searchResultsRecyclerView;
      RecyclerView searchResultsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (searchResultsRecyclerView == null) {
        break missingId;
      }

      // The root cast succeeds only for a ConstraintLayout, and this line is reached only when all
      // three children were found.
      return new ActivityBuscadorBinding((ConstraintLayout) rootView, divider, searchEditText,
          searchResultsRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
