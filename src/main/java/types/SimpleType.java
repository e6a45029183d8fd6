/*
 * A named type with a single element descriptor, rank and length, held in public fields set after
 * construction.
 */
package types;

import descriptors.SimpleElement;

public final class SimpleType extends NamedType {
  public SimpleElement elementType;
  public int rank;
  public int length;

  public SimpleType(final boolean isAlias, final String aName) {
    super(isAlias, aName);
  }
}
