/*
 * Binds the customer form layout, which has twenty-two named views: buttons, titled input, text
 * and select views, a memo editor, a container and a navigation bar. inflate inflates the layout
 * detached and then optionally adds it to a parent, and bind does the lookups. bind checks the
 * views one by one in alphabetical order of ID name. It builds the binding only when every view
 * exists, and otherwise throws a NullPointerException naming the first absent ID. The fields are
 * final public references, so callers read them directly but can never replace them.
 */
package kr.galtatec.penchart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import kr.galtatec.penchart.R;
import kr.galtatec.penchart.view.NavigationBarView;
import kr.galtatec.penchart.view.RoundRectButton;
import kr.galtatec.penchart.view.TitleInputView;
import kr.galtatec.penchart.view.TitleSelectView;
import kr.galtatec.penchart.view.TitleTextView;

public final class ActivityCustomerFormBinding implements ViewBinding {
  /**
   * The view bind was called with. getRoot returns it with its ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This button and the cancel button below are both RoundRectButton, so the layout must declare
   * that class for each ID or the lookup fails with ClassCastException.
   */
  @NonNull
  public final RoundRectButton buttonCustomerChartNumber;

  @NonNull
  public final RoundRectButton buttonCustomerChartNumberCancel;

  @NonNull
  public final RoundRectButton completeButton;

  /**
   * A plain AppCompatTextView, unlike most of the fields, which use the title view classes.
   */
  @NonNull
  public final AppCompatTextView hintCustomerMemoEdit;

  @NonNull
  public final TitleTextView inputCustomerAcquisitionChannel;

  @NonNull
  public final TitleInputView inputCustomerAddress;

  @NonNull
  public final TitleTextView inputCustomerBirthday;

  @NonNull
  public final TitleInputView inputCustomerChartNumber;

  @NonNull
  public final TitleTextView inputCustomerComplaint;

  @NonNull
  public final TitleTextView inputCustomerJob;

  @NonNull
  public final TitleTextView inputCustomerLevel;

  /**
   * The only AppCompatEditText in this binding. The other text fields are TitleInputView or
   * TitleTextView instances.
   */
  @NonNull
  public final AppCompatEditText inputCustomerMemo;

  @NonNull
  public final TitleInputView inputCustomerName;

  @NonNull
  public final TitleInputView inputCustomerPhoneNumber;

  @NonNull
  public final TitleInputView inputCustomerRecommender;

  @NonNull
  public final TitleTextView inputCustomerRegion;

  @NonNull
  public final LinearLayout linearFavorite;

  @NonNull
  public final NavigationBarView navigationBar;

  /**
   * The four select fields share the TitleSelectView type and are looked up last, because their
   * IDs sort after the others.
   */
  @NonNull
  public final TitleSelectView selectCustomerGender;

  @NonNull
  public final TitleSelectView selectCustomerType;

  @NonNull
  public final TitleSelectView selectEventSmsEnabled;

  @NonNull
  public final TitleSelectView selectSmsEnabled;

  /**
   * Private, with twenty-two view arguments in alphabetical order of ID name. bind must pass them
   * in this exact order, since several neighbours share a type and a swap would still compile.
   */
  private ActivityCustomerFormBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundRectButton buttonCustomerChartNumber,
      @NonNull RoundRectButton buttonCustomerChartNumberCancel,
      @NonNull RoundRectButton completeButton, @NonNull AppCompatTextView hintCustomerMemoEdit,
      @NonNull TitleTextView inputCustomerAcquisitionChannel, @NonNull TitleInputView inputCustomerAddress,
      @NonNull TitleTextView inputCustomerBirthday, @NonNull TitleInputView inputCustomerChartNumber,
      @NonNull TitleTextView inputCustomerComplaint, @NonNull TitleTextView inputCustomerJob,
      @NonNull TitleTextView inputCustomerLevel, @NonNull AppCompatEditText inputCustomerMemo,
      @NonNull TitleInputView inputCustomerName, @NonNull TitleInputView inputCustomerPhoneNumber,
      @NonNull TitleInputView inputCustomerRecommender, @NonNull TitleTextView inputCustomerRegion,
      @NonNull LinearLayout linearFavorite, @NonNull NavigationBarView navigationBar,
      @NonNull TitleSelectView selectCustomerGender, @NonNull TitleSelectView selectCustomerType,
      @NonNull TitleSelectView selectEventSmsEnabled, @NonNull TitleSelectView selectSmsEnabled) {
    this.rootView = rootView;
    this.buttonCustomerChartNumber = buttonCustomerChartNumber;
    this.buttonCustomerChartNumberCancel = buttonCustomerChartNumberCancel;
    this.completeButton = completeButton;
    this.hintCustomerMemoEdit = hintCustomerMemoEdit;
    this.inputCustomerAcquisitionChannel = inputCustomerAcquisitionChannel;
    this.inputCustomerAddress = inputCustomerAddress;
    this.inputCustomerBirthday = inputCustomerBirthday;
    this.inputCustomerChartNumber = inputCustomerChartNumber;
    this.inputCustomerComplaint = inputCustomerComplaint;
    this.inputCustomerJob = inputCustomerJob;
    this.inputCustomerLevel = inputCustomerLevel;
    this.inputCustomerMemo = inputCustomerMemo;
    this.inputCustomerName = inputCustomerName;
    this.inputCustomerPhoneNumber = inputCustomerPhoneNumber;
    this.inputCustomerRecommender = inputCustomerRecommender;
    this.inputCustomerRegion = inputCustomerRegion;
    this.linearFavorite = linearFavorite;
    this.navigationBar = navigationBar;
    this.selectCustomerGender = selectCustomerGender;
    this.selectCustomerType = selectCustomerType;
    this.selectEventSmsEnabled = selectEventSmsEnabled;
    this.selectSmsEnabled = selectSmsEnabled;
  }

  /**
   * Returns the stored root unchanged, so repeated calls yield the same view.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomerFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is inflated without parent layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomerFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false, so the inflater returns the form's own root, which bind
    // needs to search. A non-null parent is used only to build layout params.
    View root = inflater.inflate(R.layout.activity_customer_form, parent, false);
    // With attachToParent true, parent must be non-null or addView throws a NullPointerException.
    // The view is added before bind runs, so a failing bind leaves it already attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomerFormBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below when its view is missing.
    int id;
    // The labelled block lets any failed lookup jump straight past the constructor call with id
    // set to the failing ID.
    missingId: {
      // The typed findViewById casts on assignment, so a view with this ID but a different class
      // throws ClassCastException instead of returning null. If two views share the ID, the first
      // one found is used.
      id = R.id.button_customer_chart_number;
      RoundRectButton buttonCustomerChartNumber = rootView.findViewById(id);
      if (buttonCustomerChartNumber == null) {
        break missingId;
      }

      id = R.id.button_customer_chart_number_cancel;
      RoundRectButton buttonCustomerChartNumberCancel = rootView.findViewById(id);
      if (buttonCustomerChartNumberCancel == null) {
        break missingId;
      }

      id = R.id.complete_button;
      RoundRectButton completeButton = rootView.findViewById(id);
      if (completeButton == null) {
        break missingId;
      }

      id = R.id.hint_customer_memo_edit;
      AppCompatTextView hintCustomerMemoEdit = rootView.findViewById(id);
      if (hintCustomerMemoEdit == null) {
        break missingId;
      }

      id = R.id.input_customer_acquisition_channel;
      TitleTextView inputCustomerAcquisitionChannel = rootView.findViewById(id);
      if (inputCustomerAcquisitionChannel == null) {
        break missingId;
      }

      id = R.id.input_customer_address;
      TitleInputView inputCustomerAddress = rootView.findViewById(id);
      if (inputCustomerAddress == null) {
        break missingId;
      }

      id = R.id.input_customer_birthday;
      TitleTextView inputCustomerBirthday = rootView.findViewById(id);
      if (inputCustomerBirthday == null) {
        break missingId;
      }

      id = R.id.input_customer_chart_number;
      TitleInputView inputCustomerChartNumber = rootView.findViewById(id);
      if (inputCustomerChartNumber == null) {
        break missingId;
      }

      id = R.id.input_customer_complaint;
      TitleTextView inputCustomerComplaint = rootView.findViewById(id);
      if (inputCustomerComplaint == null) {
        break missingId;
      }

      id = R.id.input_customer_job;
      TitleTextView inputCustomerJob = rootView.findViewById(id);
      if (inputCustomerJob == null) {
        break missingId;
      }

      id = R.id.input_customer_level;
      TitleTextView inputCustomerLevel = rootView.findViewById(id);
      if (inputCustomerLevel == null) {
        break missingId;
      }

      id = R.id.input_customer_memo;
      AppCompatEditText inputCustomerMemo = rootView.findViewById(id);
      if (inputCustomerMemo == null) {
        break missingId;
      }

      id = R.id.input_customer_name;
      TitleInputView inputCustomerName = rootView.findViewById(id);
      if (inputCustomerName == null) {
        break missingId;
      }

      id = R.id.input_customer_phone_number;
      TitleInputView inputCustomerPhoneNumber = rootView.findViewById(id);
      if (inputCustomerPhoneNumber == null) {
        break missingId;
      }

      id = R.id.input_customer_recommender;
      TitleInputView inputCustomerRecommender = rootView.findViewById(id);
      if (inputCustomerRecommender == null) {
        break missingId;
      }

      id = R.id.input_customer_region;
      TitleTextView inputCustomerRegion = rootView.findViewById(id);
      if (inputCustomerRegion == null) {
        break missingId;
      }

      id = R.id.linear_favorite;
      LinearLayout linearFavorite = rootView.findViewById(id);
      if (linearFavorite == null) {
        break missingId;
      }

      // The navigation bar is a NavigationBarView here. The same ID has a different class in other
      // layouts, and each binding casts to its own.
      id = R.id.navigation_bar;
      NavigationBarView navigationBar = rootView.findViewById(id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.select_customer_gender;
      TitleSelectView selectCustomerGender = rootView.findViewById(id);
      if (selectCustomerGender == null) {
        break missingId;
      }

      id = R.id.select_customer_type;
      TitleSelectView selectCustomerType = rootView.findViewById(id);
      if (selectCustomerType == null) {
        break missingId;
      }

      id = R.id.select_event_sms_enabled;
      TitleSelectView selectEventSmsEnabled = rootView.findViewById(id);
      if (selectEventSmsEnabled == null) {
        break missingId;
      }

      id = R.id.select_sms_enabled;
      TitleSelectView selectSmsEnabled = rootView.findViewById(id);
      if (selectSmsEnabled == null) {
        break missingId;
      }

      // Reached only after all twenty-two lookups returned views. The root cast throws
      // ClassCastException if the layout's top view is not a ConstraintLayout.
      return new ActivityCustomerFormBinding((ConstraintLayout) rootView,
          buttonCustomerChartNumber, buttonCustomerChartNumberCancel, completeButton,
          hintCustomerMemoEdit, inputCustomerAcquisitionChannel, inputCustomerAddress,
          inputCustomerBirthday, inputCustomerChartNumber, inputCustomerComplaint, inputCustomerJob,
          inputCustomerLevel, inputCustomerMemo, inputCustomerName, inputCustomerPhoneNumber,
          inputCustomerRecommender, inputCustomerRegion, linearFavorite, navigationBar,
          selectCustomerGender, selectCustomerType, selectEventSmsEnabled, selectSmsEnabled);
    }
    // id holds the first failed ID in lookup order. For example, with completeButton present but
    // hint_customer_memo_edit absent, the message ends with package:id/hint_customer_memo_edit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
