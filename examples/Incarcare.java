import dec.Info;
import velneria.Validator;

import java.sql.Connection;
import java.sql.DriverManager;

/**
 * Exemplu de program gazda: prepopulare, apoi validarea cu salvare in baza de date.
 * Argumente: fisierul declaratiei si URL-ul JDBC.
 */
public class Incarcare {
  public static void main(String[] args) throws Exception {
    Validator vld = new Validator();

    // The document's own period is unknown here, so a fixed period (2025-01) picks the version
    // used for prepopulation.
    Info info = vld.extractValues(args[0], 2025, 1);
    System.out.println("perioada:" + info._tipPerioada + " " + info._an + "-" + info._luna);

    try (Connection connection = DriverManager.getConnection(args[1])) {
      vld.setConnection(connection);
      // The report goes next to the input, with ".txt" appended to its file name.
      int result = vld.parseDocument(args[0], args[0] + ".txt",
          Integer.parseInt(info._an), Integer.parseInt(info._luna), info._tipPerioada);
      System.out.println("rezultat:" + result);
    }
  }
}
