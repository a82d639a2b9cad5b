// Stand-in for android.arch.lifecycle.ViewModelStoreOwner (lifecycle-viewmodel, not served).
package android.arch.lifecycle;

public interface ViewModelStoreOwner {
    ViewModelStore getViewModelStore();
}
