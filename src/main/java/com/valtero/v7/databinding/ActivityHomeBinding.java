/*
 * Binds the activity_home layout: a RelativeLayout root with an included custom toolbar, a
 * FrameLayout fragment container, an image, a RecyclerView and an info TextView. bind resolves
 * each child by id in declaration order. The toolbar is the one child exposed as a nested binding
 * rather than a raw view, so its inner views are reached through customToolbar. Any missing child
 * aborts with an exception naming its id.
 */
package com.valtero.v7.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtero.v7.R;

public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the binding built from the included toolbar view, not the view itself.
   */
  @NonNull
  public final CustomToolbarBinding customToolbar;

  /**
   * Resolved from R.id.fragment_container; the field name is the camelCase form of that id.
   */
  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textViewInfo;

  private ActivityHomeBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomToolbarBinding customToolbar, @NonNull FrameLayout fragmentContainer,
      @NonNull ImageView imageView2, @NonNull RecyclerView recyclerView,
      @NonNull TextView textViewInfo) {
    this.rootView = rootView;
    this.customToolbar = customToolbar;
    this.fragmentContainer = fragmentContainer;
    this.imageView2 = imageView2;
    this.recyclerView = recyclerView;
    this.textViewInfo = textViewInfo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.customToolbar;
      // Typed as plain View because it only goes to CustomToolbarBinding.bind next.
      View customToolbar = ViewBindings.findChildViewById(rootView, id);
      if (customToolbar == null) {
        break missingId;
      }
      // The toolbar is bound before the remaining lookups. Any exception thrown by
      // CustomToolbarBinding.bind propagates from here, ahead of a report for a missing
      // fragment_container or recyclerView.
      CustomToolbarBinding binding_customToolbar = CustomToolbarBinding.bind(customToolbar);

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.textViewInfo;
      TextView textViewInfo = ViewBindings.findChildViewById(rootView, id);
      if (textViewInfo == null) {
        break missingId;
      }

      return new ActivityHomeBinding((RelativeLayout) rootView, binding_customToolbar,
          fragmentContainer, imageView2, recyclerView, textViewInfo);
    }
    // Reached only through a break, with id holding the last id assigned. For example, it holds
    // R.id.imageView2 if the toolbar and container were found but imageView2 was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
