package androidx.databinding;

/**
 * The app's binding component, which the data-binding runtime names (the build step would generate
 * it): the app's binding adapters are all static, so it has no members.
 */
public interface DataBindingComponent {
}
