package dec;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Datele declaratiei, completate de finalizareDocument
 */
public class Info {
  public String _tipPerioada;
  public String _an;
  public String _luna;
  public String _perioada;
  public String _rec;
  public String _cif;
  public String _adresa;
  public String _sumaControl;
  public String _telefon;
  public String _fax;
  public String _mail;
  public String _numeDeclar;
  public String _functieDeclar;
  /**
   * This is the only non-String field, so getInfo does not print it.
   */
  public int _indexOfPair = 0;

  /**
   * Setting an existing name again replaces its value but keeps its first position.
   */
  final Map<String, String> _values = new LinkedHashMap<>(); ///< alte valori, in ordinea completarii

  /**
   * Setare valoare suplimentara
   *
   * @param name String
   * @param value String
   */
  public void setValue(String name, String value) {
    _values.put(name, value);
  }
}
