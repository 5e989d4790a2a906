/*
 * Binds the activity_livetv layout, exposing a RecyclerView, a LinearLayout, an ImageView and two
 * TextViews under a RelativeLayout root. The layout ids are snake_case and the fields are their
 * camelCase forms; for example, detalles_canal_layout becomes detallesCanalLayout. bind finds all
 * five by id anywhere below the root before building the binding, and throws naming the first that
 * is missing.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtero.v7.R;

public final class ActivityLivetvBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView descripcionCanal;

  /**
   * Held as a separate field alongside the TextViews and ImageView; bind does not check whether
   * they sit inside this layout.
   */
  @NonNull
  public final LinearLayout detallesCanalLayout;

  @NonNull
  public final ImageView miniaturaCanal;

  @NonNull
  public final TextView nombreCanal;

  /**
   * Resolved from R.id.recycler_view, which differs from the recyclerView id used by
   * ActivityHomeBinding even though both fields share a name.
   */
  @NonNull
  public final RecyclerView recyclerView;

  private ActivityLivetvBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView descripcionCanal, @NonNull LinearLayout detallesCanalLayout,
      @NonNull ImageView miniaturaCanal, @NonNull TextView nombreCanal,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.descripcionCanal = descripcionCanal;
    this.detallesCanalLayout = detallesCanalLayout;
    this.miniaturaCanal = miniaturaCanal;
    this.nombreCanal = nombreCanal;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLivetvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLivetvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below rather than by the inflater, so a true attachToParent with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_livetv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLivetvBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.descripcion_canal;
      TextView descripcionCanal = ViewBindings.findChildViewById(rootView, id);
      if (descripcionCanal == null) {
        break missingId;
      }

      id = R.id.detalles_canal_layout;
      LinearLayout detallesCanalLayout = ViewBindings.findChildViewById(rootView, id);
      if (detallesCanalLayout == null) {
        break missingId;
      }

      id = R.id.miniatura_canal;
      ImageView miniaturaCanal = ViewBindings.findChildViewById(rootView, id);
      if (miniaturaCanal == null) {
        break missingId;
      }

      id = R.id.nombre_canal;
      TextView nombreCanal = ViewBindings.findChildViewById(rootView, id);
      if (nombreCanal == null) {
        break missingId;
      }

      // Checked last, so a missing recycler_view is reported only when the four views above it
      // were all found.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The unchecked cast requires the layout root to be a RelativeLayout.
      return new ActivityLivetvBinding((RelativeLayout) rootView, descripcionCanal,
          detallesCanalLayout, miniaturaCanal, nombreCanal, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
