package velneria;

/**
 * Per-declaration value lists. Lists used with nextAttributeInList are sorted by the subclass
 * constructor. _indexOfPair is overwritten by DataObjectRoot.setParams.
 */
public abstract class Parameters {
    
  public static final String DECLARATION_name = "d214";
  public String[] _nomenTari; // Nomenclator cu codurile tarilor in ordine crescatoare
  public String[] _optiuneInstrainare; //PF: Listă de valori {1 ; 2}. - Opțiune instrăinare pentru stabilirea impozitului pe venitul realizat:
  /*1 - cotă procentuală de 1% din valoarea totală declarată la totalPlată_A (integral la bugetul de stat/ local); 
  2 - impozit calculat din diferențele rezultate pentru fiecare immobil rămas neînstrăinat
  P.J.: Valoarea din atributul "optiuneInstrainare" dacă are valoarea 2 atunci este permis ca atributul "totalPlata_A" sa nu fie confirmat de tag-urile imbricate A1*/
  
  public int _indexOfPair;    
 
}
