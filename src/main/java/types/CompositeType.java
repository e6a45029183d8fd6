/*
 * A named type that carries key, value and element descriptors plus a rank and a length, all
 * public mutable fields set after construction.
 */
package types;

import descriptors.ElementDescriptor;
import descriptors.KeyDescriptor;
import descriptors.ValueDescriptor;

public final class CompositeType extends NamedType {
  public KeyDescriptor keyType;
  public ValueDescriptor valueType;
  public ElementDescriptor elementType;
  public int rank;
  public int length;


  public CompositeType(final boolean isAlias, final String aName) {
    super(isAlias, aName);
  }
}
