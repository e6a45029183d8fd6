package types;

import model.BaseValue;

/**
 * Base for named types: the alias flag goes to BaseValue and the name is fixed at construction.
 */
public abstract class NamedType extends BaseValue {
  public final String name;

  public NamedType(final boolean isAlias, final String aName) {
    super(isAlias);
    name = aName;
  }
}
