/*
 * Logs each lifecycle callback of a dialog fragment to logcat. The tag is fetched once from the
 * subclass in onAttach, cached in a field and reused by every later callback. Each override logs
 * first and then delegates to DialogFragment, so the log line comes before the framework's own
 * work for that step.
 */
package com.q2.app.core.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

/**
 * Base class for dialog fragments that logs each lifecycle callback under a logcat TAG.
 * Subclasses must override the method setDialogFragmentTAG to supply the desired TAG,
 * which is read when the fragment is attached.
 */
public abstract class Q2DialogFragment extends DialogFragment {

  /**
   * Remains null until onAttach runs; onAttach comes first in the lifecycle, so the later
   * callbacks read the cached value.
   */
  private String dialogFragmentTAG;

  // abstract function for developer to set TAG
  protected abstract String setDialogFragmentTAG();

  @Override
  public void onAttach(Context context) {
    String debugMessage = "onAttach called";
    // The tag is fetched here, before logging or super, because every later callback depends on
    // this field already being set.
    dialogFragmentTAG = setDialogFragmentTAG();
    Log.d(dialogFragmentTAG, debugMessage);
    super.onAttach(context);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    String debugMessage = "onCreate called";
    Log.d(dialogFragmentTAG, debugMessage);
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    String debugMessage = "onCreateView called";
    Log.d(dialogFragmentTAG, debugMessage);
    // Returns the superclass's result unchanged, so a subclass that needs a custom view must
    // override this method itself.
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    // Its message omits "called", unlike the other callbacks, which matters when filtering the log
    // by text.
    String debugMessage = "onActivityCreated";
    Log.d(dialogFragmentTAG, debugMessage);
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public void onStart() {
    String debugMessage = "onStart called";
    Log.d(dialogFragmentTAG, debugMessage);
    super.onStart();
  }

  @Override
  public void onResume() {
    String debugMessage = "onResume called";
    Log.d(dialogFragmentTAG, debugMessage);
    super.onResume();
  }

  @Override
  public void onPause() {
    String debugMessage = "onPause called";
    Log.d(dialogFragmentTAG, debugMessage);
    super.onPause();
  }

  @Override
  public void onStop() {
    String debugMessage = "onStop called";
    Log.d(dialogFragmentTAG, debugMessage);
    super.onStop();
  }

  @Override
  public void onDestroyView() {
    String debugMessage = "onDestroyView called";
    Log.d(dialogFragmentTAG, debugMessage);
    super.onDestroyView();
  }

  @Override
  public void onDestroy() {
    String debugMessage = "onDestroy called";
    Log.d(dialogFragmentTAG, debugMessage);
    super.onDestroy();
  }

  @Override
  public void onDetach() {
    String debugMessage = "onDetach called";
    Log.d(dialogFragmentTAG, debugMessage);
    super.onDetach();
  }
}
