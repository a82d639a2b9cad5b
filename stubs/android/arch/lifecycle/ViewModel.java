// Stand-in for android.arch.lifecycle.ViewModel (lifecycle-viewmodel, not served): holds a screen's
// data across configuration changes until its ViewModelStore is cleared.
package android.arch.lifecycle;

public abstract class ViewModel {
    protected void onCleared() {
    }
}
