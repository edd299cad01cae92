/*
 * Gives typed references to the views of the activity_main layout, so callers need not look each
 * one up by id. Both inflate overloads lead into bind. bind finds every required child under the
 * root and calls the private constructor only after all of them are found. If any lookup fails,
 * bind throws rather than returning a partial binding. The fields are set once, and getRoot
 * returns the same root view that bind received.
 */
package com.braroza.emojifusion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.braroza.emojifusion.R;
import com.google.android.gms.ads.AdView;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  public final AdView adView;

  @NonNull
  public final Button btn1opinion;

  @NonNull
  public final Button btn2opinion;

  @NonNull
  public final Button btnDescargar;

  @NonNull
  public final TextView btnOperacion;

  @NonNull
  public final RelativeLayout btnResultado;

  @NonNull
  public final ConstraintLayout cPrincipal;

  @NonNull
  public final ImageView emoji01;

  @NonNull
  public final ImageView emoji02;

  @NonNull
  public final RelativeLayout emoji1;

  @NonNull
  public final RelativeLayout emoji2;

  @NonNull
  public final ImageView emojiResultado;

  @NonNull
  public final ProgressBar progressCircular;

  @NonNull
  public final RelativeLayout reOpinion;

  @NonNull
  public final GridView scrollEmojis;

  @NonNull
  public final TextView tvAlert;

  @NonNull
  public final TextView tvNoFusion;

  /**
   * Private, so instances come only from bind after every view has been found; it only stores the
   * references and does no checks of its own.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull AdView adView,
      @NonNull Button btn1opinion, @NonNull Button btn2opinion, @NonNull Button btnDescargar,
      @NonNull TextView btnOperacion, @NonNull RelativeLayout btnResultado,
      @NonNull ConstraintLayout cPrincipal, @NonNull ImageView emoji01, @NonNull ImageView emoji02,
      @NonNull RelativeLayout emoji1, @NonNull RelativeLayout emoji2,
      @NonNull ImageView emojiResultado, @NonNull ProgressBar progressCircular,
      @NonNull RelativeLayout reOpinion, @NonNull GridView scrollEmojis, @NonNull TextView tvAlert,
      @NonNull TextView tvNoFusion) {
    this.rootView = rootView;
    this.adView = adView;
    this.btn1opinion = btn1opinion;
    this.btn2opinion = btn2opinion;
    this.btnDescargar = btnDescargar;
    this.btnOperacion = btnOperacion;
    this.btnResultado = btnResultado;
    this.cPrincipal = cPrincipal;
    this.emoji01 = emoji01;
    this.emoji02 = emoji02;
    this.emoji1 = emoji1;
    this.emoji2 = emoji2;
    this.emojiResultado = emojiResultado;
    this.progressCircular = progressCircular;
    this.reOpinion = reOpinion;
    this.scrollEmojis = scrollEmojis;
    this.tvAlert = tvAlert;
    this.tvNoFusion = tvNoFusion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The layout's top view, kept apart from the public child fields and reached only through
   * getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and does not attach, so the caller must place getRoot() into a view
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so root is always the layout's own top
    // view rather than the parent; the parent is still passed so the root's layout parameters can
    // be built for it.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the failure message can name the missing view.
    int id;
    // A break from any check skips the return below and falls through to the throw, with id still
    // holding the id that failed. Only the first missing view in this order is reported: if both
    // btn_descargar and tv_alert are absent, the break happens at btn_descargar, and only that
    // name reaches the message.
    missingId: {
      id = R.id.adView;
      AdView adView = rootView.findViewById(id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.btn1opinion;
      Button btn1opinion = rootView.findViewById(id);
      if (btn1opinion == null) {
        break missingId;
      }

      id = R.id.btn2opinion;
      Button btn2opinion = rootView.findViewById(id);
      if (btn2opinion == null) {
        break missingId;
      }

      id = R.id.btn_descargar;
      Button btnDescargar = rootView.findViewById(id);
      if (btnDescargar == null) {
        break missingId;
      }

      id = R.id.btn_operacion;
      TextView btnOperacion = rootView.findViewById(id);
      if (btnOperacion == null) {
        break missingId;
      }

      id = R.id.btn_resultado;
      RelativeLayout btnResultado = rootView.findViewById(id);
      if (btnResultado == null) {
        break missingId;
      }

      id = R.id.c_principal;
      ConstraintLayout cPrincipal = rootView.findViewById(id);
      if (cPrincipal == null) {
        break missingId;
      }

      id = R.id.emoji01;
      ImageView emoji01 = rootView.findViewById(id);
      if (emoji01 == null) {
        break missingId;
      }

      id = R.id.emoji02;
      ImageView emoji02 = rootView.findViewById(id);
      if (emoji02 == null) {
        break missingId;
      }

      id = R.id.emoji1;
      RelativeLayout emoji1 = rootView.findViewById(id);
      if (emoji1 == null) {
        break missingId;
      }

      id = R.id.emoji2;
      RelativeLayout emoji2 = rootView.findViewById(id);
      if (emoji2 == null) {
        break missingId;
      }

      id = R.id.emoji_resultado;
      ImageView emojiResultado = rootView.findViewById(id);
      if (emojiResultado == null) {
        break missingId;
      }

      id = R.id.progress_circular;
      ProgressBar progressCircular = rootView.findViewById(id);
      if (progressCircular == null) {
        break missingId;
      }

      id = R.id.re_opinion;
      RelativeLayout reOpinion = rootView.findViewById(id);
      if (reOpinion == null) {
        break missingId;
      }

      id = R.id.scroll_emojis;
      GridView scrollEmojis = rootView.findViewById(id);
      if (scrollEmojis == null) {
        break missingId;
      }

      id = R.id.tv_alert;
      TextView tvAlert = rootView.findViewById(id);
      if (tvAlert == null) {
        break missingId;
      }

      id = R.id.tv_no_fusion;
      TextView tvNoFusion = rootView.findViewById(id);
      if (tvNoFusion == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so bind expects the layout's top view to be one; any
      // other root type throws ClassCastException here, after every lookup has passed.
      return new ActivityMainBinding((ConstraintLayout) rootView, adView, btn1opinion, btn2opinion,
          btnDescargar, btnOperacion, btnResultado, cPrincipal, emoji01, emoji02, emoji1, emoji2,
          emojiResultado, progressCircular, reOpinion, scrollEmojis, tvAlert, tvNoFusion);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the message, so a
    // missing tv_alert is reported with a name ending in id/tv_alert.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, so a caller guarding against layout
    // mismatches has to catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
