/*
 * Immutable value pairing a library name with a version string, both required non-null. Equality
 * and hash use both fields, so two instances holding the same strings behave as the same map key.
 */
package app.components;

public final class LibraryVersion {

  public final String libraryName;

  public final String version;

  public LibraryVersion(String libraryName, String version) {
    if (libraryName == null) {
      throw new NullPointerException("Null libraryName");
    }
    this.libraryName = libraryName;
    if (version == null) {
      throw new NullPointerException("Null version");
    }
    this.version = version;
  }

  @Override
  public final String toString() {
    return "LibraryVersion{" + "libraryName=" + libraryName + ", " + "version=" + version + "}";
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof LibraryVersion) {
      LibraryVersion that = (LibraryVersion) o;
      return (this.libraryName.equals(that.libraryName))
          && (this.version.equals(that.version));
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Multiplies by the prime 1000003 before XOR-ing in each field's hash, mixing both fields in
    // the same order that equals compares them.
    int h = 1;
    h *= 1000003;
    h ^= libraryName.hashCode();
    h *= 1000003;
    h ^= version.hashCode();
    return h;
  }
}
