package dec;

import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;

/**
 * Baza validatorului unei declaratii: alege versiunea dupa perioada, valideaza documentul si
 * scrie raportul de erori.
 */
public abstract class ValidatorRoot {
  private String _name; ///< numele declaratiei
  private String[] _dateVersionTable; ///< tabelul de versiuni
  /**
   * Each slot matches a row of the version table and is created once per row, then reused for
   * later documents.
   */
  private DECValidatorRoot[] _validators; ///< validatorul fiecarei versiuni, creat la prima folosire
  private Info _info; ///< datele ultimului document
  private Connection _connection; ///< conexiunea la baza de date

  /**
   * Initializare
   *
   * @param name String
   * @param dateVersionTable String[] randuri "aaaa-ll versiune impl parametri data"
   */
  protected void initialize(String name, String[] dateVersionTable) {
    _name = name;
    _dateVersionTable = dateVersionTable;
    _validators = new DECValidatorRoot[dateVersionTable.length];
  }

  /**
   * Declaratiile validate de acum inainte se scriu si in baza de date
   *
   * @param connection Connection
   */
  public void setConnection(Connection connection) {
    _connection = connection;
  }

  /**
   * Randul din tabelul de versiuni pentru perioada data
   */
  private int versionRow(int an, int luna) {
    // Zero padding makes string comparison match date order, for example 2025, 7 gives "2025-07".
    String period = String.format("%04d-%02d", an, luna);
    int row = 0;
    for (int i = 0; i < _dateVersionTable.length; i++) {
      // Rows must be in ascending period order; the last row starting on or before the period
      // wins. A period before every row falls back to row 0.
      if (_dateVersionTable[i].split(" ")[0].compareTo(period) <= 0) {
        row = i;
      }
    }
    return row;
  }

  /**
   * Validatorul versiunii, pregatit pentru un document nou
   */
  private DECValidatorRoot prepare(int row, int extractValuesFlag) {
    if (_validators[row] == null) {
      String[] version = _dateVersionTable[row].split(" ");
      String pkg = getClass().getPackage().getName();
      try {
        // Column 3 gives the implementation and column 4 the parameters, both in the concrete
        // validator's package.
        DECValidatorRoot validator = (DECValidatorRoot) Class.forName(pkg + ".v" + version[2] + ".ValidatorImpl")
            .getDeclaredConstructor().newInstance();
        validator._params = Class.forName(pkg + ".parameters.Parameters_v" + version[3])
            .getDeclaredConstructor().newInstance();
        _validators[row] = validator;
      }
      catch (ReflectiveOperationException ex) {
        throw new IllegalStateException("versiunea " + _dateVersionTable[row], ex);
      }
    }
    DECValidatorRoot validator = _validators[row];
    // Each document gets a fresh Info and an empty error list, since the validator instance is
    // shared.
    validator._info = _info = new Info();
    validator._errors.clear();
    validator._extractValuesFlag = extractValuesFlag;
    validator._writeDB = false;
    return validator;
  }

  /**
   * Validarea unui document
   *
   * @return int numarul de erori (0 = valid)
   */
  public int parseDocument(String xmlFile, String reportFile, int an, int luna, String tipPerioada) {
    int row = versionRow(an, luna);
    DECValidatorRoot validator = prepare(row, 0);
    if (_connection != null) {
      String err = validator.getDbAccess().connectDB(_connection);
      if (err != null) {
        validator.addError(1, "BD", "", err);
      }
      // A failed connection disables writing only for this document; it stays set for later ones.
      validator._writeDB = err == null;
    }
    validator.parse(xmlFile);
    int errors = validator._errors.size();
    if (validator._writeDB) {
      // This runs after parsing, so the stored result counts every error, including the connection
      // error.
      validator.endDeclaratie(errors);
    }
    try (PrintWriter report = new PrintWriter(reportFile, StandardCharsets.UTF_8)) {
      // The header uses column 2 of the row (the version) and an unpadded month, for example
      // "2022-7".
      report.println(_name + " " + _dateVersionTable[row].split(" ")[1] + " " + tipPerioada + " " + an + "-" + luna);
      validator._errors.forEach(report::println);
    }
    catch (IOException ex) {
      // A report that cannot be written is only logged; the error count is still returned.
      LogTrace.log("raport " + reportFile + ": " + ex, 2);
    }
    return errors;
  }

  /**
   * Prepopulare: citeste doar valorile de identificare, fara raport si fara baza de date
   *
   * @return Info
   */
  public Info extractValues(String xmlFile, int an, int luna) {
    DECValidatorRoot validator = prepare(versionRow(an, luna), 1);
    validator.parse(xmlFile);
    // Reset so that an error-free prepopulation does not leave the flag for the next
    // parseDocument.
    validator._extractValuesFlag = 0;
    return _info;
  }

  /**
   * Datele ultimului document, afisate camp cu camp
   *
   * @return Info
   */
  public Info getInfo() {
    // This needs a prior parseDocument or extractValues; otherwise _info is null.
    try {
      for (Field field : Info.class.getFields()) {
        Object value = field.get(_info);
        if (value instanceof String && !((String) value).isEmpty()) {
          System.out.println(field.getName() + "=" + value);
        }
      }
    }
    catch (IllegalAccessException ex) {
      throw new IllegalStateException(ex);
    }
    _info._values.forEach((name, value) -> {
      if (!value.isEmpty()) {
        System.out.println(name + "=" + value);
      }
    });
    return _info;
  }
}
