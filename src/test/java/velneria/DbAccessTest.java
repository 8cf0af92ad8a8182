/*
 * Checks that documents validated with a connection are saved in d214_loader.d214 with their error
 * count, and that a closed connection becomes a report entry instead of an exception; the JDBC URL
 * comes from the d214.jdbc property.
 */
package velneria;

import org.junit.jupiter.api.Test;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import static org.junit.jupiter.api.Assertions.*;
import static velneria.ValidatorTest.*;

/** Salvarea in baza de date pornita de test.sh (URL-ul JDBC in d214.jdbc). */
class DbAccessTest {
  static Connection connect() throws SQLException {
    return DriverManager.getConnection(System.getProperty("d214.jdbc"));
  }

  @Test
  void storesEachDeclarationWithItsResult() throws Exception {
    try (Connection connection = connect(); Statement st = connection.createStatement()) {
      // Emptying the table first makes the final row string depend only on the two documents
      // validated here.
      st.execute("DELETE FROM d214_loader.d214");
      Validator vld = new Validator();
      vld.setConnection(connection);
      assertEquals(0, validate(vld, declaratie()));
      assertEquals("12345674", vld.getInfo()._cif);
      assertEquals(5, validate(vld, declaratie(FAULTY)));

      ResultSet rs = st.executeQuery("SELECT cifContribuabil, numeD, totalPlata_A, faxC, rezultat FROM d214_loader.d214"
          + " ORDER BY rezultat");
      String rows = "";
      while (rs.next()) {
        rows += rs.getString(1) + " " + rs.getString(2) + " " + rs.getString(3) + " " + rs.getString(4) + " "
            + rs.getInt(5) + ";";
      }
      // Ordered by result: the valid sample with 0, then the FAULTY copy with its five errors,
      // whose empty numeD is read back as null.
      assertEquals("12345674 Ion Popescu 0 null 0;12345675 null 150 null 5;", rows);
    }
  }

  @Test
  void failingConnectionIsReported() throws Exception {
    Connection connection = connect();
    connection.close();
    Validator vld = new Validator();
    vld.setConnection(connection);
    Path file = declaratie();
    // The closed connection costs exactly one error, the BD line.
    assertEquals(1, validate(vld, file));
    assertTrue(report(file).contains("BD: org.postgresql.util.PSQLException"), report(file));
  }
}
