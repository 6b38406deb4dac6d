/*
 * Abstract base for the token form binding. Its constructor takes the form's buttons, inputs,
 * labels, barrier and guidelines, but hands only the component, root and local field count on to
 * ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

public abstract class FormBindingBase extends ViewDataBinding {

  public FormBindingBase(Object bindingComponent, View root, int localFieldCount,
                            Button activate, Barrier barrier, EditText code, TextView errorLabel,
                            TextView errorValue, Guideline guideline, Guideline guideline3,
                            Guideline guideline4, Guideline guideline5, Guideline guideline7,
                            Guideline guideline8, TextView tokenLabel, TextView tokenValue,
                            Button verifyToken) {
    // localFieldCount is how many observables a subclass may register through updateRegistration.
    super(bindingComponent, root, localFieldCount);
  }
}
