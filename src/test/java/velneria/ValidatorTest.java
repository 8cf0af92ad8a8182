/*
 * Runs Validator over copies of examples/D214.xml, each with text replaced to plant one kind of
 * fault. Each test checks the error count returned by parseDocument against the report written
 * next to the copy. The helpers copy the sample, read the report and validate for July 2025 with
 * period type L.
 */
package velneria;

import dec.Info;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

class ValidatorTest {
  static final String SAMPLE = "examples/D214.xml";

  /** Copie a exemplului cu inlocuirile date (text vechi, text nou, ...). */
  static Path declaratie(String... replace) throws IOException {
    String xml = Files.readString(Path.of(SAMPLE));
    for (int i = 0; i < replace.length; i += 2) {
      xml = xml.replace(replace[i], replace[i + 1]);
    }
    // Each call makes a new temp file under target/teste, so a report from an earlier case never
    // stands in for a later one.
    Path file = Files.createTempFile(Files.createDirectories(Path.of("target", "teste")), "d214", ".xml");
    Files.writeString(file, xml);
    return file;
  }

  static String report(Path file) throws IOException {
    return Files.readString(Path.of(file + ".txt"));
  }

  static int validate(Validator vld, Path file) {
    return vld.parseDocument(file.toString(), file + ".txt", 2025, 7, "L");
  }

  /**
   * Old and new text in pairs: year 2022 leaves its interval, numeD turns empty and gains an
   * unknown attribute, the CIF control digit becomes wrong and totalPlata_A breaks rule R7, five
   * errors in all.
   */
  static final String[] FAULTY = {"an=\"2025\"", "an=\"2022\"", "numeD=\"Ion Popescu\"", "numeD=\"\" necunoscut=\"1\"",
      "12345674", "12345675", "totalPlata_A=\"0\"", "totalPlata_A=\"150\""};

  @Test
  void mainValidatesTheSampleAndShowsItsData() throws IOException {
    Path file = declaratie();
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // The output is swapped for a buffer and restored in finally, so a failing main cannot leave
    // later tests printing into it.
    System.setOut(new PrintStream(printed, true));
    try {
      Validator.main(new String[] {file.toString()});
    }
    finally {
      System.setOut(out);
    }
    assertTrue(printed.toString().startsWith("rezultat:0\n_tipPerioada=L\n_an=2025\n_luna=7\n"), printed.toString());
    assertTrue(printed.toString().contains("_cif=12345674\n"));
    assertTrue(printed.toString().contains("numeContribuabil=Exemplu Imobiliare SRL\nactInstrainare="));
    // The report holds only its header line, so no error was listed.
    assertEquals("d214 J1.0.0 L 2022-7\n", report(file));
  }

  @Test
  void faultyDeclarationNamesEachFault() throws IOException {
    Validator vld = new Validator();
    // the first document leaves its attribute list to the next one
    assertEquals(0, validate(vld, declaratie()));
    Path file = declaratie(FAULTY);
    assertEquals(5, validate(vld, file));
    String report = report(file);
    for (String fault : new String[] {"an: valoarea 2022", "numeD: obligatoriu", "cifContribuabil: CIF/CNP invalid",
        "necunoscut: atribut necunoscut", "R7: Suma de control (150) trebuie sa fie 0"}) {
      assertTrue(report.contains(fault), fault + " in " + report);
    }
  }

  @Test
  void r8WantsTaraRezidentaForANif() throws IOException {
    Path nif = declaratie("12345674", "8000000000013");
    assertEquals(1, validate(new Validator(), nif));
    assertTrue(report(nif).contains("R8: Daca cifContribuabil (8000000000013) este un NIF"));
    assertEquals(0, validate(new Validator(), declaratie("12345674", "8000000000013\" taraRezidenta=\"642")));
  }

  @Test
  void cifCnpAndNifControlDigits() throws IOException {
    // CIF -> eroarea asteptata: null valid, "A " atribut invalid, R8 un NIF fara taraRezidenta
    String[][] cases = {{"19", null}, {"1000050", null}, {"1000051", "A "}, {"1", "A "}, {"12345678901", "A "},
        {"1800101123450", null}, {"1800101123451", "A "}, {"8000000000031", "R8"}, {"8000000000030", "A "}};
    // Worked case: for "19" the digit 1 meets the last weight 2, and 2*10%11%10 is 9, matching the
    // final digit. "8000000000031" passes the CNP check (8*2+3*9=43, 43%11=10 counts as 1) and
    // starts with 8, so only R8 fires.
    for (String[] c : cases) {
      Path file = declaratie("12345674", c[0]);
      assertEquals(c[1] == null ? 0 : 1, validate(new Validator(), file), c[0]);
      assertTrue(c[1] == null || report(file).contains("\n" + c[1]), c[0]);
    }
  }

  @Test
  void attributeBounds() throws IOException {
    // Each replacement breaks exactly one attribute: 31.02 is refused by the strict date resolver,
    // 1.6 does not fit dd.MM, and office@exemplu has no dot after the at sign.
    String[][] cases = {
        {"dataAct=\"15.06.2025\"", "dataAct=\"31.02.2025\"", "dataAct: data invalida"},
        {"dataAct=\"15.06.2025\"", "dataAct=\"1.6.2025\"", "dataAct: data invalida"},
        {"luna=\"7\"", "luna=\"13\"", "luna: valoarea 13 nu este in intervalul [1, 12]"},
        {"d_rec=\"0\"", "d_rec=\"x\"", "d_rec: nu este numar intreg"},
        {"optiuneInstrainare=\"1\"", "optiuneInstrainare=\"3\"", "optiuneInstrainare: valoare nepermisa"},
        {"numeD=\"Ion", "taraRezidenta=\"64\" numeD=\"Ion", "taraRezidenta: valoare nepermisa"},
        {"Ion Popescu", "x".repeat(76), "numeD: depaseste 75 caractere"},
        {"office@exemplu.ro", "office @exemplu.ro", "emailC: email invalid"},
        {"office@exemplu.ro", "office@exemplu", "emailC: email invalid"}};
    for (String[] c : cases) {
      Path file = declaratie(c[0], c[1]);
      assertEquals(1, validate(new Validator(), file), c[1]);
      assertTrue(report(file).contains(c[2]), report(file));
    }
  }

  @Test
  void documentStructure() throws IOException {
    // The wrong namespace leaves every tag uncounted, so missing tags are reported too. Replacing
    // the first "/>" with ">" leaves the root unclosed, and the parser failure becomes an F line.
    String[][] cases = {
        {"mfp:anaf:dgti:d214:declaratie:v1", "alt:namespace", "namespace gresit", "tag lipsa"},
        {"/>", "><Alt/></D214>", "Alt: tag necunoscut", null},
        {"/>", "><D214/></D214>", "tag repetat", null},
        {"/>", ">text</D214>", "D214: text nepermis", null},
        {"/>", ">", "F ", null}};
    for (String[] c : cases) {
      Path file = declaratie(c[0], c[1]);
      int errors = validate(new Validator(), file);
      String report = report(file);
      assertTrue(report.contains(c[2]) && (c[3] == null || report.contains(c[3])), report);
      // Every error is one report line after the header, so the count equals the line count minus
      // one.
      assertEquals(report.split("\n").length - 1, errors);
    }
    // A missing input file yields one file error, not an exception.
    assertEquals(1, new Validator().parseDocument("lipsa.xml", "target/lipsa.txt", 2025, 7, "L"));
  }

  @Test
  void versionRowFollowsThePeriod() throws IOException {
    Validator vld = new Validator() {
      {
        // versionRow keeps the last row not later than the period. So 2024-12 falls back to row 0
        // (A), and 2026-01 onward gives B, read from the header's second word.
        initialize("d214", new String[] {"2025-01 A 0 0 x", "2026-01 B 0 0 x"});
      }
    };
    Path file = declaratie();
    int[][] periods = {{2024, 12}, {2025, 1}, {2025, 12}, {2026, 1}, {2030, 5}};
    String versions = "";
    for (int[] p : periods) {
      assertEquals(0, vld.parseDocument(file.toString(), file + ".txt", p[0], p[1], "L"));
      versions += report(file).split(" ")[1];
    }
    assertEquals("AAABB", versions);
  }

  @Test
  void extractValuesReadsOnlyThePeriod() throws IOException {
    Validator vld = new Validator();
    Info info = vld.extractValues(SAMPLE, 2025, 7);
    assertEquals("L 2025 7 7", info._tipPerioada + " " + info._an + " " + info._luna + " " + info._perioada);
    assertNull(info._cif);
    assertNull(info._numeDeclar);

    // Even with email, numeD and totalPlata_A broken, prepopulation returns the same period and
    // writes no report. The full validation afterwards finds three errors.
    Path faulty = declaratie("office@exemplu.ro", "office", "numeD=\"Ion Popescu\"", "", "totalPlata_A=\"0\"",
        "totalPlata_A=\"150\"");
    info = vld.extractValues(faulty.toString(), 2025, 7);
    assertEquals("L 2025 7 7", info._tipPerioada + " " + info._an + " " + info._luna + " " + info._perioada);
    assertFalse(Files.exists(Path.of(faulty + ".txt")));

    assertEquals(3, validate(vld, faulty));
    assertEquals("12345674", vld.getInfo()._cif);
  }
}
