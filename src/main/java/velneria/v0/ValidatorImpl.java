package velneria.v0;

import dec.DECDbAccessRoot;
import dec.DECTag;
import dec.DECValidatorRoot;
import dec.Info;

public class ValidatorImpl
    extends DECValidatorRoot {
  static final String DEC_NAMESPACE = "mfp:anaf:dgti:d214:declaratie:v1"; ///< namespace

  static final int ID_D214 = 0;

  /**
   * Lista de tag-uri
   */
  private static DECTag[] _taguri = {
      new DECTag("D214", ID_D214, 1, 1, false)};
  /**
   * Tabelul de precedente
   */
  private static long[] _tabelPrecedenta = {
      start(ID_D214), endStart(ID_D214, ID_D214)};

  /**
   * Accesul la baza de date
   */
  private DbAccessImpl _dbObj = null;

  // Tag-uri
  D214 _D214 = null;

  /**
   * Constructor
   */
  public ValidatorImpl() {

    init(_taguri, _tabelPrecedenta, DEC_NAMESPACE);
  }

  /**
   * Functie de tip SAX
   */
  public void initializareDocument() {
    // One D214 object is reused across documents; only its parameter link is refreshed.
    if (_D214 == null) {
      _D214 = new D214(this, null);
    }
    else {
      _D214.setParams();
    }
  }

  /**
   * Iesirea din declaratie: setare elemente in clasa _info
   *
   * @param info Info
   */
  public void finalizareDocument(Info info) {
    // The period type is always "L", and luna fills both _luna and _perioada.
    info._tipPerioada = "L";
    info._an = adjustString(_D214._an);
    info._luna = adjustString(_D214._luna);
    info._perioada = adjustString(_D214._luna);

    // la prepopulare se iese de aici
    if (_extractValuesFlag != 0) {
      return;
    }

    info._rec = adjustString(_D214._d_rec);
    info._cif = adjustString(_D214._cifContribuabil);
    info._adresa = adjustString(_D214._adresaContribuabil);
    info._sumaControl = adjustString(_D214._totalPlata_A);
    info._telefon = adjustString(_D214._telC);
    info._fax = adjustString(_D214._faxC);
    info._mail = adjustString(_D214._emailC);
    info._numeDeclar = adjustString(_D214._numeD);
    info._functieDeclar = adjustString(_D214._functieD);

    info.setValue("numeContribuabil", adjustString(_D214._numeContribuabil));
    info.setValue("taraRezidenta", adjustString(_D214._taraRezidenta));
    info.setValue("actInstrainare", adjustString(_D214._actInstrainare));
    info.setValue("dataAct", adjustString(_D214._dataAct));
    info.setValue("optiuneInstrainare", adjustString(_D214._optiuneInstrainare));
    info.setValue("denR", adjustString(_D214._denR));
    info.setValue("cifR", adjustString(_D214._cifR));
    info.setValue("adresaR", adjustString(_D214._adresaR));
    info.setValue("telR", adjustString(_D214._telR));
    info.setValue("faxR", adjustString(_D214._faxR));
    info.setValue("emailR", adjustString(_D214._emailR));
  }

  /**
   * get Acces la baza de date
   *
   * @return DECDbAccessRoot
   */
  protected DECDbAccessRoot getDbAccess() {
    _dbObj = new DbAccessImpl();

    return _dbObj;
  }

  /**
   * Functie din clasa Parser: fiecare tag gasit
   *
   * @param id int
   * @return int
   */
  public int validareStartTag(int id) {
    switch (id) {
      case ID_D214:
        // Resetting first keeps stale values from a previous document out of this one.
        _D214.initialization();
        _D214.checkTag(ID_D214);

        // la prepopulare se iese de aici
        if (_extractValuesFlag == 1) {
          // This marks the prepopulation values as already extracted.
          _extractValuesFlag = 2;
        }

        // The row is inserted at the start tag, before aggregation() runs at the end tag. R7 and
        // R8 errors are therefore raised after the insert.
        if (_writeDB) {
          _dbObj.insertD214(_D214);
        }
        break;

      default:
        break;
    }

    return 0;
  }

  /***
   * Functie din clasa Parser: fiecare tag inchis
   * @param id int
   */
  public int validareEndTag(int id) {
    switch (id) {
      case ID_D214:
        _D214.aggregation(ID_D214);
        break;

      default:
        break;
    }

    return 0;
  }

  /**
   * Finalizari declaratie
   */
  protected void endDeclaratie(int val) {
    // _dbObj exists only after getDbAccess has been called.
    _dbObj.endDeclaratie(val);
  }

}
