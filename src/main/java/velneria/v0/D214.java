package velneria.v0;

import dec.DECConst;

import java.util.Date;

/**
 * <pre>
 *
 *  ---------------------------- _cidTag  etichetă-------- obligatoriu -------- tip de date ------- valorile atributelor --------------
 *  1  AC02-3:D214                   Da       1           element                              Daca exista declaratie A, se completeaza
 * Atribute etichete
 *  --------- atribut ------------ obligatoriu ----- tip de date ----------- valorile atributelor ------------------------------
 *  1   d_rec                         DA                string                  DA
 *  2   cifContribuabil               DA                string                  DA
 *  3   an                            DA                int                     DA
 *  4   luna                          DA                int                     DA
 *  5   numeContribuabil              DA                string                  DA
 *  6   adresaContribuabil            NU                string                  DA
 *  7   totalPlata_A                  DA                long                    DA
 *  8   taraRezidenta                 NU                string                  DA
 *  9   actInstrainare                DA                string                  DA
 *  10   dataAct                      DA                date                    DA
 *  11  optiuneInstrainare            DA                int                     DA
 *  12  telC                          NU                string                  DA
 *  13  faxC                          NU                string                  DA
 *  14  emailC                        NU                string                  DA
 *  15  denR                          NU                string                  DA
 *  16  cifR                          NU                string                  DA
 *  17  adresaR                       NU                string                  DA
 *  18  telR                          NU                string                  DA
 *  19  faxR                          NU                string                  DA
 *  20  emailR                        NU                string                  DA
 *  21  numeD                         DA                string                  DA
 *  22  functieD                      DA                string                  DA
 * </pre>
 */

/********************************************************************************/
public class D214
    extends DataObjectRoot {
  /**
   * There is one slot per tag in the attribute-list array. The idTag passed to checkTag is used as
   * the index, so ids must stay below TAG_COUNT.
   */
  public static final int TAG_COUNT = 1;

  public static final int ID_INT_D214 = 0;

  /**
   * Each attribute keeps its raw string, an optional parsed value (_f) and an _ok flag. The raw
   * strings are what gets stored and copied into Info.
   */
  String _d_rec; // int
  long _d_rec_f;
  boolean _d_rec_ok;

  String _cifContribuabil;
  boolean _cifContribuabil_ok;

  String _an; // int
  long _an_f;
  boolean _an_ok;

  String _luna; // int
  long _luna_f;
  boolean _luna_ok;

  String _numeContribuabil;
  boolean _numeContribuabil_ok;

  String _adresaContribuabil;
  boolean _adresaContribuabil_ok;

  String _totalPlata_A;
  long _totalPlata_A_f;
  boolean _totalPlata_A_ok;

  String _taraRezidenta; // optional
  long _taraRezidenta_f;
  boolean _taraRezidenta_ok;

  String _actInstrainare;
  boolean _actInstrainare_ok;

  String _dataAct;
  Date _dataAct_f;
  boolean _dataAct_ok;

  String _optiuneInstrainare;
  boolean _optiuneInstrainare_ok;

  String _telC; // optional
  boolean _telC_ok;

  String _faxC; // optional
  boolean _faxC_ok;

  String _emailC; // optional
  boolean _emailC_ok;

  String _denR; // optional
  boolean _denR_ok;

  String _cifR; // optional
  boolean _cifR_ok;

  String _adresaR; // optional
  boolean _adresaR_ok;

  String _telR; // optional
  boolean _telR_ok;

  String _faxR; // optional
  boolean _faxR_ok;

  String _emailR; // optional
  boolean _emailR_ok;

  String _numeD;
  boolean _numeD_ok;

  String _functieD;
  boolean _functieD_ok;

  /**
   * Constructor
   *
   * @param validator ValidatorImpl
   * @param parent DataObjectRoot
   */
  public D214(ValidatorImpl validator, DataObjectRoot parent) {
    super(validator, parent, TAG_COUNT);
  }

  /**
   * Functie de validare interlinie
   */
  public void checkTag(int idTag) {
    // This loads any attribute list kept from an earlier pass for this slot.
    startValidation(idTag);

    // Contine datele generale despre declarant
    _d_rec = _validator.nextAttributeInInterval(DECConst.LONG_0, DECConst.LONG_0, "d_rec", 0, 1, 1);
    // _integerValue, _dateValue and _attributeOK are shared validator fields overwritten by every
    // read. Copy them right after the call that set them, and keep the reads in this order. The
    // interval 0..0 admits only 0.
    _d_rec_f = _validator._integerValue;
    _d_rec_ok = _validator._attributeOK;

    _cifContribuabil = _validator.nextAttributeAsCif("cifContribuabil", 1);
    _cifContribuabil_ok = _validator._attributeOK;

    // The year is accepted from 2023 to 2100 inclusive.
    _an = _validator.nextAttributeInInterval(2023L, 2100L, "an", 0, 1, 1);
    _an_f = _validator._integerValue;
    _an_ok = _validator._attributeOK;

    _luna = _validator.nextAttributeInInterval(1L, 12L, "luna", 0, 1, 1);
    _luna_f = _validator._integerValue;
    _luna_ok = _validator._attributeOK;

    // la prepopulare se iese de aici
    if (_validator._extractValuesFlag == 1) {
      // In prepopulation only d_rec, cifContribuabil, an and luna are read. The remaining fields
      // stay null from initialization(), and endValidation is skipped.
      return;
    }

    _numeContribuabil = _validator.nextAttribute("numeContribuabil", 200, 4, 1);
    _numeContribuabil_ok = _validator._attributeOK;
    
    // The last argument marks the attribute as required (1) or optional (0), matching the table
    // above. Here 1000 is the length limit.
    _adresaContribuabil = _validator.nextAttribute("adresaContribuabil", 1000, 4, 0);
    _adresaContribuabil_ok = _validator._attributeOK;
    
    // The parsed value feeds the R7 check in aggregation().
    _totalPlata_A = _validator.nextAttributeInInterval(DECConst.LONG_0, DECConst.LONG_15, "totalPlata_A", 0, 1, 1); 
    _totalPlata_A_f = _validator._integerValue;
    _totalPlata_A_ok = _validator._attributeOK;

// Tip: string, nr_car=3. Completarea acestuia este restrictionata la valorile din nomenclatorul pentru tarile lumii.
    _taraRezidenta = _validator.nextAttributeInList(_params._nomenTari, "taraRezidenta", 3, 4, 0); 
    _taraRezidenta_f = _validator._integerValue;
    _taraRezidenta_ok = _validator._attributeOK;

    _actInstrainare = _validator.nextAttribute("actInstrainare", 250, 4, 1);
    _actInstrainare_ok = _validator._attributeOK;

    // The parsed date is taken from _dateValue, not _integerValue.
    _dataAct = _validator.nextAttribute("dataAct", 0, 3, 1);
    _dataAct_f = _validator._dateValue;
    _dataAct_ok = _validator._attributeOK;

    // Only "1" or "2", one character long, is accepted. The attribute is required.
    _optiuneInstrainare = _validator.nextAttributeInList(_params._optiuneInstrainare, "optiuneInstrainare", 1, 4, 1);
    _optiuneInstrainare_ok = _validator._attributeOK;

    _telC = _validator.nextAttribute("telC", 15, 4, 0);
    _telC_ok = _validator._attributeOK;

    _faxC = _validator.nextAttribute("faxC", 15, 4, 0);
    _faxC_ok = _validator._attributeOK;

    _emailC = _validator.nextAttributeEmail("emailC", 200, 0);
    _emailC_ok = _validator._attributeOK;

    _denR = _validator.nextAttribute("denR", 75, 4, 0);
    _denR_ok = _validator._attributeOK;

    // This is the same CIF check as cifContribuabil, but optional.
    _cifR = _validator.nextAttributeAsCif("cifR", 0);
    _cifR_ok = _validator._attributeOK;

    _adresaR = _validator.nextAttribute("adresaR", 1000, 4, 0);
    _adresaR_ok = _validator._attributeOK;

    _telR = _validator.nextAttribute("telR", 15, 4, 0);
    _telR_ok = _validator._attributeOK;

    _faxR = _validator.nextAttribute("faxR", 15, 4, 0);
    _faxR_ok = _validator._attributeOK;

    _emailR = _validator.nextAttributeEmail("emailR", 200, 0);
    _emailR_ok = _validator._attributeOK;

    _numeD = _validator.nextAttribute("numeD", 75, 4, 1);
    _numeD_ok = _validator._attributeOK;

    _functieD = _validator.nextAttribute("functieD", 50, 4, 1);
    _functieD_ok = _validator._attributeOK;

    // This stores the collected attribute list in this tag's slot.
    endValidation(idTag);
  }

  /***
   * Functie de validare agregare
   */
  public void aggregation(int idTag) {
    // Any nonzero parsed total raises R7. For example, totalPlata_A="150" gives "Suma de control
    // (150) trebuie sa fie 0".
    if (_totalPlata_A_f != 0) {
      _validator.addError(1, "R7", "", _validator.fillParams(
          "Suma de control (@0@) trebuie sa fie 0",
          new Object[] {
          Long.toString(_totalPlata_A_f)}));
    }
    
// daca cifContribuabil este un NIF, taraRezidenta trebuie completat
    if (_validator.checkNIF(_cifContribuabil) == 0 && _taraRezidenta == null) {
        // R8 fires when checkNIF returns 0, meaning the CIF is a NIF, and taraRezidenta is null,
        // either absent or never read.
        _validator.addError(1, "R8", "", _validator.fillParams(
            "Daca cifContribuabil (@0@) este un NIF atunci taraRezidenta  (@1@) trebuie sa fie completat",
            new Object[] {
                _cifContribuabil, _taraRezidenta}));
    }    
  }

  /**
   * Functie de initializare
   */
  public void initialization() {
    // This is called before every checkTag, so values from an earlier document or an early
    // prepopulation return never carry over.
    _d_rec = null;
    _d_rec_f = 0;
    _d_rec_ok = false;

    _cifContribuabil = null;
    _cifContribuabil_ok = false;

    _an = null;
    _an_f = 0;
    _an_ok = false;

    _luna = null;
    _luna_f = 0;
    _luna_ok = false;

    _numeContribuabil = null;
    _numeContribuabil_ok = false;

    _adresaContribuabil = null;
    _adresaContribuabil_ok = false;

    _totalPlata_A = null;
    _totalPlata_A_f = 0;
    _totalPlata_A_ok = false;

    _taraRezidenta = null;
    _taraRezidenta_f = 0;
    _taraRezidenta_ok = false;

    _actInstrainare = null;
    _actInstrainare_ok = false;

    _dataAct = null;
    _dataAct_f = null;
    _dataAct_ok = false;

    _optiuneInstrainare = null;
    _optiuneInstrainare_ok = false;

    _telC = null;
    _telC_ok = false;

    _faxC = null;
    _faxC_ok = false;

    _emailC = null;
    _emailC_ok = false;

    _denR = null;
    _denR_ok = false;

    _cifR = null;
    _cifR_ok = false;

    _adresaR = null;
    _adresaR_ok = false;

    _telR = null;
    _telR_ok = false;

    _faxR = null;
    _faxR_ok = false;

    _emailR = null;
    _emailR_ok = false;

    _numeD = null;
    _numeD_ok = false;

    _functieD = null;
    _functieD_ok = false;
  }

}
