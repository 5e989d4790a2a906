/*
 * Binds the activity_liveselect layout to eleven typed views under a RelativeLayout root: seven
 * Buttons, a logo ImageView and three TextViews. Both inflate overloads pass through bind, which
 * looks up each id in turn and constructs the binding only when all eleven exist. Any absent view
 * stops the lookups at that point and raises an exception carrying its resource name, so a partial
 * binding is never returned. Click handling and text content are left to whoever holds the
 * binding.
 */
package com.valtero.v7.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtero.v7.R;

public final class ActivityLiveselectBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Resolved from R.id.button_Canales_24_7; the field name drops the underscores, which is how
   * 24_7 becomes 247.
   */
  @NonNull
  public final Button buttonCanales247;

  @NonNull
  public final Button buttonCanalesCanada;

  @NonNull
  public final Button buttonCanalesIngles;

  @NonNull
  public final Button buttonCanalesInternacionales;

  @NonNull
  public final Button buttonCanalesLatino;

  @NonNull
  public final Button buttonCasaFamosos;

  /**
   * Comes from R.id.button_TP_HD, flattened the same way to buttonTPHD.
   */
  @NonNull
  public final Button buttonTPHD;

  @NonNull
  public final ImageView imageViewLogo;

  /**
   * textViewInfo also appears in ActivityHomeBinding under the same id name; each binding resolves
   * it only within its own root.
   */
  @NonNull
  public final TextView textViewInfo;

  @NonNull
  public final TextView textViewStatus;

  @NonNull
  public final TextView textViewTitulo;

  /**
   * Takes the eleven views in the same order bind finds them. The constructor is private, so
   * instances come only from bind.
   */
  private ActivityLiveselectBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonCanales247, @NonNull Button buttonCanalesCanada,
      @NonNull Button buttonCanalesIngles, @NonNull Button buttonCanalesInternacionales,
      @NonNull Button buttonCanalesLatino, @NonNull Button buttonCasaFamosos,
      @NonNull Button buttonTPHD, @NonNull ImageView imageViewLogo, @NonNull TextView textViewInfo,
      @NonNull TextView textViewStatus, @NonNull TextView textViewTitulo) {
    this.rootView = rootView;
    this.buttonCanales247 = buttonCanales247;
    this.buttonCanalesCanada = buttonCanalesCanada;
    this.buttonCanalesIngles = buttonCanalesIngles;
    this.buttonCanalesInternacionales = buttonCanalesInternacionales;
    this.buttonCanalesLatino = buttonCanalesLatino;
    this.buttonCasaFamosos = buttonCasaFamosos;
    this.buttonTPHD = buttonTPHD;
    this.imageViewLogo = imageViewLogo;
    this.textViewInfo = textViewInfo;
    this.textViewStatus = textViewStatus;
    this.textViewTitulo = textViewTitulo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLiveselectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLiveselectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach. If attachToParent is true, the root is added to parent
    // on the next line, so parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_liveselect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLiveselectBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // The lookup order follows the field order, so with both button_Canales_24_7 and
      // textViewTitulo missing, only button_Canales_24_7 is reported.
      id = R.id.button_Canales_24_7;
      Button buttonCanales247 = ViewBindings.findChildViewById(rootView, id);
      if (buttonCanales247 == null) {
        break missingId;
      }

      id = R.id.button_Canales_Canada;
      Button buttonCanalesCanada = ViewBindings.findChildViewById(rootView, id);
      if (buttonCanalesCanada == null) {
        break missingId;
      }

      id = R.id.button_Canales_ingles;
      Button buttonCanalesIngles = ViewBindings.findChildViewById(rootView, id);
      if (buttonCanalesIngles == null) {
        break missingId;
      }

      id = R.id.button_Canales_Internacionales;
      Button buttonCanalesInternacionales = ViewBindings.findChildViewById(rootView, id);
      if (buttonCanalesInternacionales == null) {
        break missingId;
      }

      id = R.id.button_Canales_Latino;
      Button buttonCanalesLatino = ViewBindings.findChildViewById(rootView, id);
      if (buttonCanalesLatino == null) {
        break missingId;
      }

      // Ids mix casing, for example button_Canales_ingles versus button_Canales_Latino, so
      // renaming a layout id means matching its exact spelling here.
      id = R.id.button_Casa_Famosos;
      Button buttonCasaFamosos = ViewBindings.findChildViewById(rootView, id);
      if (buttonCasaFamosos == null) {
        break missingId;
      }

      id = R.id.button_TP_HD;
      Button buttonTPHD = ViewBindings.findChildViewById(rootView, id);
      if (buttonTPHD == null) {
        break missingId;
      }

      id = R.id.imageViewLogo;
      ImageView imageViewLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLogo == null) {
        break missingId;
      }

      id = R.id.textViewInfo;
      TextView textViewInfo = ViewBindings.findChildViewById(rootView, id);
      if (textViewInfo == null) {
        break missingId;
      }

      id = R.id.textViewStatus;
      TextView textViewStatus = ViewBindings.findChildViewById(rootView, id);
      if (textViewStatus == null) {
        break missingId;
      }

      id = R.id.textViewTitulo;
      TextView textViewTitulo = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitulo == null) {
        break missingId;
      }

      return new ActivityLiveselectBinding((RelativeLayout) rootView, buttonCanales247,
          buttonCanalesCanada, buttonCanalesIngles, buttonCanalesInternacionales,
          buttonCanalesLatino, buttonCasaFamosos, buttonTPHD, imageViewLogo, textViewInfo,
          textViewStatus, textViewTitulo);
    }
    // id still holds whichever R.id value was assigned just before the failed lookup.
    // getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
