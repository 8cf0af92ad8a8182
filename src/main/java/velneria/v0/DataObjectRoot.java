package velneria.v0;

import velneria.Parameters;

/**
 * This is the base for tag objects. It holds the validator, the shared Parameters and one
 * attribute-list slot per tag.
 */
public abstract class DataObjectRoot {
  ValidatorImpl _validator; ///< validator
  Parameters _params; ///< parameters
  DataObjectRoot _parent;     ///< parentul


  Object[] _attribFullList; ///< lista de atribute


  /**
   * Constructor cu un parinte si un numar de tag-uri
   *
   * @param validator ValidatorImpl
   * @param parent DataObjectRoot
   * @param count int
   */
  public DataObjectRoot(ValidatorImpl validator, DataObjectRoot parent, int count) {
    _validator = validator;
    _parent = parent;
    // This must follow the assignment of _validator, because setParams reads from it.
    setParams();

    // A count of 0 is raised to 1 so that slot 0 always exists.
    if (count == 0) {
      count = 1;
    }
    _attribFullList = new Object[count];
    for (int i = 0; i < count; i++) {
      _attribFullList[i] = null;
    }

  }

  /**
   * Constructor cu un parinte
   *
   * @param validator ValidatorImpl
   * @param parent DataObjectRoot
   */
  public DataObjectRoot(ValidatorImpl validator, DataObjectRoot parent) {
    this(validator, parent, 1);
  }

  /**
   * Functia de validare interlinie - start
   *
   * @param idTag int
   */
  protected void startValidation(int idTag) {
    _validator.initializeAtribList(_attribFullList[idTag]);
  }

  /**
   * Functia de validare interlinie - final
   *
   * @param idTag int
   */
  protected void endValidation(int idTag) {
    // A null result keeps the list already stored for this slot.
    Object fullList = _validator.finalizeAttribCheck();
    if (fullList != null) {
      _attribFullList[idTag] = fullList;
    }
  }

  /**
   * Setare parinte
   *
   * @param parent DataObjectRoot
   */
  public void setParent(DataObjectRoot parent) {
    _parent = parent;
  }

  /**
   * Initializare parametrii
   */
  public void setParams() {
    _params = (Parameters) _validator.getParams();
    // The shared Parameters object receives the current pair index on every call.
    _params._indexOfPair = _validator._info._indexOfPair;
  }

}
