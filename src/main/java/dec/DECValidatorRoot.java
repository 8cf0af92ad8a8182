package dec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.io.File;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import javax.xml.parsers.SAXParserFactory;

/**
 * Baza validatorului unei versiuni: parcurge documentul (SAX), verifica tag-urile si citeste
 * atributele tag-ului curent.
 */
public abstract class DECValidatorRoot
    extends DefaultHandler {
  /**
   * With STRICT resolution and "uuuu", impossible dates such as 31.02 are rejected, and
   * single-digit days or months such as "1.6.2025" do not match.
   */
  private static final DateTimeFormatter DATE_FORMAT =
      DateTimeFormatter.ofPattern("dd.MM.uuuu").withResolverStyle(ResolverStyle.STRICT);

  public long _integerValue; ///< valoarea numerica a ultimului atribut citit
  public Date _dateValue; ///< data ultimului atribut citit
  public boolean _attributeOK; ///< ultimul atribut citit este corect
  public int _extractValuesFlag; ///< 1 la prepopulare, 2 dupa citirea valorilor
  public boolean _writeDB; ///< declaratia se scrie in baza de date
  public Info _info; ///< datele declaratiei

  Object _params; ///< parametrii versiunii
  final List<String> _errors = new ArrayList<>(); ///< erorile documentului

  private DECTag[] _tags; ///< lista de tag-uri
  private long[] _precedence; ///< tabelul de precedente
  private String _namespace; ///< namespace-ul declaratiei
  private int[] _count; ///< numarul de aparitii ale fiecarui tag
  private int _last; ///< ultimul tag inceput
  private final LinkedList<DECTag> _open = new LinkedList<>(); ///< tag-urile deschise
  private String _tag; ///< tag-ul curent
  private Attributes _attributes; ///< atributele tag-ului curent
  private List<String> _attribList; ///< atributele citite ale tag-ului curent
  private List<String> _collected; ///< atributele citite, colectate cand nu s-a dat o lista

  /**
   * Initializare
   *
   * @param tags DECTag[]
   * @param precedence long[]
   * @param namespace String
   */
  protected void init(DECTag[] tags, long[] precedence, String namespace) {
    _tags = tags;
    _precedence = precedence;
    _namespace = namespace;
  }

  /**
   * Tag-ul id poate deschide documentul
   *
   * @param id int
   * @return long
   */
  public static long start(int id) {
    // For example, start(3) is (-1L << 32) | 3, a pair with no tag before it.
    return endStart(-1, id);
  }

  /**
   * Tag-ul id poate incepe dupa tag-ul previous
   *
   * @param previous int
   * @param id int
   * @return long
   */
  public static long endStart(int previous, int id) {
    // The previous id sits in the high 32 bits and the new id in the low bits, so endStart(2, 5) =
    // 8589934597.
    return ((long) previous << 32) | id;
  }

  public abstract void initializareDocument();

  public abstract int validareStartTag(int id);

  public abstract int validareEndTag(int id);

  public abstract void finalizareDocument(Info info);

  protected abstract DECDbAccessRoot getDbAccess();

  protected abstract void endDeclaratie(int val);

  /**
   * Parcurgerea documentului, apoi finalizareDocument; erorile de fisier intra in raport
   *
   * @param xmlFile String
   */
  void parse(String xmlFile) {
    // Counters and the open-tag stack are reset for every document, because validators are reused.
    _count = new int[_tags.length];
    _last = -1;
    _open.clear();
    try {
      initializareDocument();
      SAXParserFactory factory = SAXParserFactory.newInstance();
      factory.setNamespaceAware(true);
      factory.newSAXParser().parse(new File(xmlFile), this);
      // Minimum occurrences are checked only when parsing ends normally, so a fatal parse error or
      // stopping during prepopulation skips "tag lipsa".
      for (DECTag tag : _tags) {
        if (_count[tag._id] < tag._minOccurs) {
          addError(1, "T", tag._name, "tag lipsa");
        }
      }
    }
    catch (Exception ex) {
      // la prepopulare citirea se opreste dupa valorile de identificare
      if (_extractValuesFlag != 2) {
        // A flag of 2 means the exception thrown in startElement was a planned stop, so it is not
        // an error.
        addError(1, "F", xmlFile, ex.toString());
      }
    }
    finalizareDocument(_info);
  }

  @Override
  public void startElement(String uri, String localName, String qName, Attributes atts)
      throws SAXException {
    DECTag tag = null;
    // There is no break, so if names repeated, the last matching tag would win.
    for (DECTag t : _tags) {
      if (t._name.equals(localName)) {
        tag = t;
      }
    }
    if (tag == null || !_namespace.equals(uri)) {
      addError(1, "T", qName, tag == null ? "tag necunoscut" : "namespace gresit: " + uri);
      // An unknown tag is pushed as null so that endElement stays paired with startElement and
      // skips validation for it.
      tag = null;
    }
    else {
      if (++_count[tag._id] > tag._maxOccurs) {
        addError(1, "T", qName, "tag repetat");
      }
      // The pair (previous started tag, this tag) must appear in the precedence table; nesting
      // depth is not part of the pair.
      long pair = endStart(_last, tag._id);
      if (Arrays.stream(_precedence).noneMatch(p -> p == pair)) {
        addError(1, "T", qName, "tag nepermis in aceasta pozitie");
      }
      _last = tag._id;
      _tag = qName;
      _attributes = atts;
      validareStartTag(tag._id);
      // validareStartTag sets the flag to 2 once the identifying values have been read, and the
      // throw then ends the SAX parse early.
      if (_extractValuesFlag == 2) {
        throw new SAXException("prepopulare terminata");
      }
    }
    // This push must happen for every start tag, including unknown ones; otherwise pop in
    // endElement would fall out of step.
    _open.push(tag);
  }

  @Override
  public void endElement(String uri, String localName, String qName) {
    DECTag tag = _open.pop();
    if (tag != null) {
      validareEndTag(tag._id);
    }
  }

  @Override
  public void characters(char[] ch, int start, int length) {
    DECTag tag = _open.peek();
    // Whitespace between tags is always accepted, even in tags that do not allow text.
    if (tag != null && !tag._textAllowed && !new String(ch, start, length).isBlank()) {
      addError(1, "T", tag._name, "text nepermis");
    }
  }

  /**
   * Citirea unui atribut al tag-ului curent
   *
   * @param name String
   * @param required int 1 = obligatoriu
   * @return String valoarea, null daca lipseste sau este vida
   */
  private String readAttribute(String name, int required) {
    // These results are reset on every read, so callers must use them before reading the next
    // attribute.
    _integerValue = 0;
    _dateValue = null;
    _attributeOK = true;
    if (_collected != null) {
      // A name is collected even when the attribute is absent, so it still counts as known.
      _collected.add(name);
    }
    // Only attributes without a namespace are read.
    String value = _attributes.getValue("", name);
    if (value == null || value.isEmpty()) {
      if (required == 1) {
        attributeError(name, "obligatoriu");
      }
      return null;
    }
    return value;
  }

  private void attributeError(String name, String message) {
    _attributeOK = false;
    addError(1, "A", _tag, name + ": " + message);
  }

  /**
   * Atribut text (type 4) sau data zz.ll.aaaa (type 3)
   */
  public String nextAttribute(String name, int maxLength, int type, int required) {
    String value = readAttribute(name, required);
    // A date is checked only by format; maxLength does not apply to it.
    if (value != null && type == 3) {
      try {
        // The date is midnight in the JVM's default time zone.
        _dateValue = Date.from(LocalDate.parse(value, DATE_FORMAT).atStartOfDay(ZoneId.systemDefault()).toInstant());
      }
      catch (Exception ex) {
        attributeError(name, "data invalida (" + value + "), formatul este zz.ll.aaaa");
      }
    }
    else if (value != null && value.length() > maxLength) {
      attributeError(name, "depaseste " + maxLength + " caractere");
    }
    return value;
  }

  /**
   * Atribut numar intreg in intervalul [min, max]
   */
  public String nextAttributeInInterval(long min, long max, String name, int decimals, int type, int required) {
    String value = readAttribute(name, required);
    if (value != null) {
      // At most 18 digits keeps Long.parseLong within the long range. A non-integer returns early,
      // leaving _integerValue at 0.
      if (!value.matches("-?\\d{1,18}")) {
        attributeError(name, "nu este numar intreg (" + value + ")");
        return value;
      }
      _integerValue = Long.parseLong(value);
      if (_integerValue < min || _integerValue > max) {
        attributeError(name, "valoarea " + value + " nu este in intervalul [" + min + ", " + max + "]");
      }
    }
    return value;
  }

  /**
   * Atribut din lista sortata list, de lungime length
   */
  public String nextAttributeInList(String[] list, String name, int length, int type, int required) {
    String value = readAttribute(name, required);
    if (value != null) {
      // binarySearch needs list sorted in natural String order; an unsorted list gives an
      // undefined index.
      int index = Arrays.binarySearch(list, value);
      if (value.length() != length || index < 0) {
        attributeError(name, "valoare nepermisa (" + value + ")");
      }
      else {
        // On success, _integerValue is the position in the list, not the numeric value.
        _integerValue = index;
      }
    }
    return value;
  }

  /**
   * Atribut CUI (2-10 cifre) sau CNP (13 cifre) cu cifra de control
   */
  public String nextAttributeAsCif(String name, int required) {
    String value = readAttribute(name, required);
    // A CUI must be 2 to 10 digits and a CNP exactly 13, so 11 or 12 digits always fail.
    if (value != null && !(value.matches("\\d{2,10}") && isCui(value) || value.matches("\\d{13}") && isCnp(value))) {
      attributeError(name, "CIF/CNP invalid (" + value + ")");
    }
    return value;
  }

  /**
   * Atribut adresa de email
   */
  public String nextAttributeEmail(String name, int maxLength, int required) {
    String value = readAttribute(name, required);
    // Requires a dot after the @ and no whitespace, so "office@exemplu" and "office @exemplu.ro"
    // fail.
    if (value != null && (value.length() > maxLength || !value.matches("[^@\\s]+@[^@\\s]*\\.[^@\\s]*"))) {
      attributeError(name, "email invalid (" + value + ")");
    }
    return value;
  }

  /**
   * Suma cifrelor inmultite cu ponderile aliniate la dreapta
   */
  private static int weightedSum(String digits, String weights) {
    int sum = 0;
    // The weights are right-aligned: a 1-digit body uses only the last weight.
    int offset = weights.length() - digits.length();
    for (int i = 0; i < digits.length(); i++) {
      sum += (digits.charAt(i) - '0') * (weights.charAt(offset + i) - '0');
    }
    return sum;
  }

  private static boolean isCui(String cif) {
    int last = cif.length() - 1;
    // Example "19": 1*2 = 2, then 2*10 % 11 % 10 = 9, which equals the check digit 9.
    return weightedSum(cif.substring(0, last), "753217532") * 10 % 11 % 10 == cif.charAt(last) - '0';
  }

  private static boolean isCnp(String cnp) {
    // Example "1800101123450": the sum is 165, and 165 % 11 = 0, which matches the last digit. A
    // remainder of 10 stands for 1.
    int control = weightedSum(cnp.substring(0, 12), "279146358279") % 11;
    return (control == 10 ? 1 : control) == cnp.charAt(12) - '0';
  }

  /**
   * Verifica daca un CIF este NIF (13 cifre, prima 8, cifra de control CNP)
   *
   * @param cif String
   * @return int 0 daca este NIF
   */
  public int checkNIF(String cif) {
    // The result is inverted: 0 means a NIF, and 1 means anything else, including null.
    return cif != null && cif.matches("8\\d{12}") && isCnp(cif) ? 0 : 1;
  }

  /**
   * Lista atributelor tag-ului: cea data sau, la null, cea colectata din citiri
   *
   * @param list Object
   */
  @SuppressWarnings("unchecked")
  public void initializeAtribList(Object list) {
    _attribList = (List<String>) list;
    // With a null list, the names read by the next* calls become the known list, which
    // finalizeAttribCheck hands back for reuse.
    _collected = list == null ? new ArrayList<>() : null;
  }

  /**
   * Raporteaza atributele necunoscute ale tag-ului curent
   *
   * @return Object lista colectata, null daca s-a dat o lista
   */
  public Object finalizeAttribCheck() {
    List<String> known = _collected != null ? _collected : _attribList;
    for (int i = 0; i < _attributes.getLength(); i++) {
      // Attributes with a namespace are never reported as unknown.
      if (_attributes.getURI(i).isEmpty() && !known.contains(_attributes.getLocalName(i))) {
        addError(1, "A", _tag, _attributes.getLocalName(i) + ": atribut necunoscut");
      }
    }
    List<String> collected = _collected;
    // Collection stops here, so reads after this call are not recorded.
    _collected = null;
    return collected;
  }

  /**
   * Adauga o eroare in raport
   */
  public void addError(int type, String code, String tag, String message) {
    // With an empty tag, the line is just "code: message".
    _errors.add(code + (tag.isEmpty() ? "" : " " + tag) + ": " + message);
  }

  /**
   * Inlocuieste @0@, @1@... cu valorile date
   */
  public String fillParams(String text, Object[] values) {
    for (int i = 0; i < values.length; i++) {
      // A null value becomes an empty string.
      text = text.replace("@" + i + "@", values[i] == null ? "" : values[i].toString());
    }
    return text;
  }

  public String adjustString(String s) {
    // Null becomes an empty string, so callers never get null back.
    return s == null ? "" : s.trim();
  }

  public Object getParams() {
    return _params;
  }
}
