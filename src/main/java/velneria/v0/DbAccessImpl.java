/*
 * Prepares two stored-procedure calls when a connection is set, then uses them to store data from
 * a D214 declaration. connectDB must run first, because it is the only place the two statements
 * are created. insertD214 sends one D214 object's attribute strings, and endDeclaratie sends the
 * final validation result. Both methods return a message string instead of throwing.
 */
package velneria.v0;

import dec.DECDbAccessRoot;
import dec.LogTrace;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Types;

public class DbAccessImpl
    extends DECDbAccessRoot {
  private CallableStatement cstmtEndDeclaratie;

  private CallableStatement cstmtD214;

  /**
   * Conectare baza de date
   *
   * @param connection Connection
   * @return String
   */
  @Override
  public String connectDB(Connection connection) {
    String ret = null;

    try {
      ret = super.connectDB(connection);

      // Both calls are prepared once per connection and reused for every insert. Placeholder 1 is
      // the function's return value.
      cstmtEndDeclaratie = _connection.prepareCall("{? = call d214_loader.end_declaratie(?, ?)}");
      cstmtD214 = _connection.prepareCall(
          "{? = call d214_loader.insert_D214(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)}");

    }
    catch (Throwable ex) {
      // On failure the exception text replaces the parent's result, and any statement not yet
      // prepared stays null.
      return ex.toString();
    }

    return ret;
  }

  /**
   * Inserare in baza de date a rezultatului validarii
   *
   * @param err rezultatul validarii
   * @return String string cu erori
   */
  public String endDeclaratie(int err) {
    String type = "finalizari declaratie";
    String str = null;
    int typeErr = 0;

    try {
      // Indexes 1 and 2 are outputs and must be registered before execute. Only index 3, the error
      // count, is an input.
      cstmtEndDeclaratie.registerOutParameter(1, Types.VARCHAR);
      cstmtEndDeclaratie.registerOutParameter(2, Types.INTEGER);
      cstmtEndDeclaratie.setInt(3, err);

      cstmtEndDeclaratie.execute();

      // A failure while reading the outputs after a successful execute is reported like a failed
      // call, with code 4 and the exception text.
      try {
        str = cstmtEndDeclaratie.getString(1);
        typeErr = cstmtEndDeclaratie.getInt(2);
      }
      catch (Throwable ex2) {
        typeErr = 4;
        str = ex2.toString();
      }
    }
    catch (Throwable ex) {
      typeErr = 4;
      str = ex.toString();
    }

    // Only codes above 1 are logged. For example, code 4 from a caught exception is logged at
    // level 2.
    if (typeErr > 1) {
      LogTrace.log("eroare endDeclaratie: " + str, 2);
    }
    return str;
  }

  /**
   * Inserare in baza de date: tag D214
   *
   * @param obj D214
   * @return String
   */
  public String insertD214(D214 obj) {
    String type = "D214";

    try {
      cstmtD214.registerOutParameter(1, Types.VARCHAR);
      cstmtD214.registerOutParameter(2, Types.INTEGER);

      // The 22 attributes are bound as their raw strings to indexes 3 through 24, in the object's
      // declaration order. Absent optional attributes are bound as null.
      cstmtD214.setString(3, obj._d_rec);
      cstmtD214.setString(4, obj._cifContribuabil);
      cstmtD214.setString(5, obj._an);
      cstmtD214.setString(6, obj._luna);
      cstmtD214.setString(7, obj._numeContribuabil);
      cstmtD214.setString(8, obj._adresaContribuabil);
      cstmtD214.setString(9, obj._totalPlata_A);
      cstmtD214.setString(10, obj._taraRezidenta);
      cstmtD214.setString(11, obj._actInstrainare);
      cstmtD214.setString(12, obj._dataAct);
      cstmtD214.setString(13, obj._optiuneInstrainare);
      cstmtD214.setString(14, obj._telC);
      cstmtD214.setString(15, obj._faxC);
      cstmtD214.setString(16, obj._emailC);
      cstmtD214.setString(17, obj._denR);
      cstmtD214.setString(18, obj._cifR);
      cstmtD214.setString(19, obj._adresaR);
      cstmtD214.setString(20, obj._telR);
      cstmtD214.setString(21, obj._faxR);
      cstmtD214.setString(22, obj._emailR);
      cstmtD214.setString(23, obj._numeD);
      cstmtD214.setString(24, obj._functieD);

      cstmtD214.execute();
      return establishResults(cstmtD214, type);
    }
    catch (Throwable ex) {
      return establishResults(ex.toString(), 4, type);
    }
  }

}
