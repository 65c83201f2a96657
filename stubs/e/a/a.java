// Stands in for javax.inject.Provider under the short name e.a.a the generated factories use.
package e.a;

public interface a<T> extends javax.inject.Provider<T> {
}
