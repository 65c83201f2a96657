// Stands in for dagger.internal.Preconditions under the short name d.b.b_2 the generated factories use;
// hands on to the real class.
package d.b;

import dagger.internal.Preconditions;

public final class b_2 {
    public static <T> void a(T requirement, Class<T> clazz) {
        Preconditions.checkBuilderRequirement(requirement, clazz);
    }

    public static <T> T b(T reference) {
        return Preconditions.checkNotNull(reference);
    }

    public static <T> T c(T reference, String errorMessage) {
        return Preconditions.checkNotNull(reference, errorMessage);
    }
}
