package dec;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

/**
 * Baza accesului la baza de date
 */
public abstract class DECDbAccessRoot {
  protected Connection _connection; ///< conexiunea

  /**
   * Conectare baza de date
   *
   * @param connection Connection
   * @return String null daca nu sunt erori
   */
  public String connectDB(Connection connection) {
    // This base version only keeps the connection and never reports an error.
    _connection = connection;
    return null;
  }

  /**
   * Rezultatul unui apel: out 1 mesajul, out 2 gravitatea
   *
   * @param cs CallableStatement
   * @param type String
   * @return String mesajul daca este o eroare, altfel null
   * @throws SQLException la citirea parametrilor
   */
  protected String establishResults(CallableStatement cs, String type) throws SQLException {
    // The call must have OUT parameter 1 as a string (the message) and OUT parameter 2 as an int
    // (the severity).
    return establishResults(cs.getString(1), cs.getInt(2), type);
  }

  /**
   * Rezultatul unui apel
   *
   * @param message String
   * @param severity int
   * @param type String
   * @return String mesajul daca gravitatea este peste 1, altfel null
   */
  protected String establishResults(String message, int severity, String type) {
    // Severity 0 or 1 counts as success: nothing is logged and null is returned.
    if (severity > 1) {
      LogTrace.log(type + ": " + message, 2);
      return message;
    }
    return null;
  }
}
