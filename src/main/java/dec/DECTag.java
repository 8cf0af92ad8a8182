package dec;

/**
 * Descrierea unui tag al declaratiei: nume, identificator, numar minim si maxim de aparitii si
 * daca poate contine text.
 */
public class DECTag {
  /**
   * A tag is matched by its local name, so names must be unique within one version's tag list.
   */
  final String _name; ///< numele tag-ului
  /**
   * The id indexes the occurrence counter, so ids must run from 0 to tags.length - 1 with no gaps
   * or repeats.
   */
  final int _id; ///< identificator
  final int _minOccurs; ///< numar minim de aparitii
  final int _maxOccurs; ///< numar maxim de aparitii
  final boolean _textAllowed; ///< text permis in tag

  /**
   * Constructor
   *
   * @param name String
   * @param id int
   * @param minOccurs int
   * @param maxOccurs int
   * @param textAllowed boolean
   */
  public DECTag(String name, int id, int minOccurs, int maxOccurs, boolean textAllowed) {
    _name = name;
    _id = id;
    _minOccurs = minOccurs;
    _maxOccurs = maxOccurs;
    _textAllowed = textAllowed;
  }
}
