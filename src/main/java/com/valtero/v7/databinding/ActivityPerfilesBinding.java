/*
 * Binds the activity_perfiles layout to thirteen typed fields under a RelativeLayout root. inflate
 * builds the tree and passes its root to bind, which looks up each child by id and constructs the
 * holder only if all are found. The five numbered entries and profilesContainer are all
 * LinearLayouts, and bind requires every one of them, so a layout with fewer than five numbered
 * entries makes bind throw.
 */
package com.valtero.v7.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtero.v7.R;

public final class ActivityPerfilesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final ImageView backgroundImage1;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final ImageView nextBackgroundImage;

  /**
   * perfil1 to perfil5 are separate fields rather than a list, so code that walks them must name
   * each one. Adding a sixth needs a new field, a constructor parameter and a lookup.
   */
  @NonNull
  public final LinearLayout perfil1;

  @NonNull
  public final LinearLayout perfil2;

  @NonNull
  public final LinearLayout perfil3;

  @NonNull
  public final LinearLayout perfil4;

  @NonNull
  public final LinearLayout perfil5;

  @NonNull
  public final LinearLayout profilesContainer;

  @NonNull
  public final TextView selectProfileText;

  @NonNull
  public final TextView textViewInfo;

  @NonNull
  public final TextView titleText;

  private ActivityPerfilesBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backgroundImage, @NonNull ImageView backgroundImage1,
      @NonNull ImageView logoImage, @NonNull ImageView nextBackgroundImage,
      @NonNull LinearLayout perfil1, @NonNull LinearLayout perfil2, @NonNull LinearLayout perfil3,
      @NonNull LinearLayout perfil4, @NonNull LinearLayout perfil5,
      @NonNull LinearLayout profilesContainer, @NonNull TextView selectProfileText,
      @NonNull TextView textViewInfo, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.backgroundImage1 = backgroundImage1;
    this.logoImage = logoImage;
    this.nextBackgroundImage = nextBackgroundImage;
    this.perfil1 = perfil1;
    this.perfil2 = perfil2;
    this.perfil3 = perfil3;
    this.perfil4 = perfil4;
    this.perfil5 = perfil5;
    this.profilesContainer = profilesContainer;
    this.selectProfileText = selectProfileText;
    this.textViewInfo = textViewInfo;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPerfilesBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the returned root is left for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPerfilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false gives the root the parent's layout params while
    // keeping inflate's result as the layout root that bind casts to RelativeLayout.
    View root = inflater.inflate(R.layout.activity_perfiles, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPerfilesBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Ids here mix naming styles: backgroundImage comes from R.id.background_image but
      // backgroundImage1 from the camelCase R.id.backgroundImage1, so the id on each line, not the
      // field name, decides what is matched.
      id = R.id.background_image;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.backgroundImage1;
      ImageView backgroundImage1 = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage1 == null) {
        break missingId;
      }

      id = R.id.logo_image;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.next_background_image;
      ImageView nextBackgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (nextBackgroundImage == null) {
        break missingId;
      }

      id = R.id.perfil1;
      // Assigning to LinearLayout checks the type of the found view, so if perfil1 became another
      // container type, this line would throw ClassCastException instead of taking the missing-id
      // exit.
      LinearLayout perfil1 = ViewBindings.findChildViewById(rootView, id);
      if (perfil1 == null) {
        break missingId;
      }

      id = R.id.perfil2;
      LinearLayout perfil2 = ViewBindings.findChildViewById(rootView, id);
      if (perfil2 == null) {
        break missingId;
      }

      id = R.id.perfil3;
      LinearLayout perfil3 = ViewBindings.findChildViewById(rootView, id);
      if (perfil3 == null) {
        break missingId;
      }

      id = R.id.perfil4;
      LinearLayout perfil4 = ViewBindings.findChildViewById(rootView, id);
      if (perfil4 == null) {
        break missingId;
      }

      id = R.id.perfil5;
      LinearLayout perfil5 = ViewBindings.findChildViewById(rootView, id);
      if (perfil5 == null) {
        break missingId;
      }

      // profilesContainer is looked up under the root just like the numbered entries, so these
      // lookups do not depend on whether the entries sit inside it.
      id = R.id.profiles_container;
      LinearLayout profilesContainer = ViewBindings.findChildViewById(rootView, id);
      if (profilesContainer == null) {
        break missingId;
      }

      id = R.id.select_profile_text;
      TextView selectProfileText = ViewBindings.findChildViewById(rootView, id);
      if (selectProfileText == null) {
        break missingId;
      }

      id = R.id.textViewInfo;
      TextView textViewInfo = ViewBindings.findChildViewById(rootView, id);
      if (textViewInfo == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeed. Argument order must match the
      // constructor, since the five LinearLayouts side by side can be swapped without a compile
      // error.
      return new ActivityPerfilesBinding((RelativeLayout) rootView, backgroundImage,
          backgroundImage1, logoImage, nextBackgroundImage, perfil1, perfil2, perfil3, perfil4,
          perfil5, profilesContainer, selectProfileText, textViewInfo, titleText);
    }
    // If perfil3 is missing after perfil1 and perfil2 were found, id holds R.id.perfil3 and the
    // message ends in id/perfil3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
