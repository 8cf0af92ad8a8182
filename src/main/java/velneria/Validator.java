package velneria;

import dec.ValidatorRoot;

/**
 * <pre>
 * Functia principala de validare a declaratiei.
 *
 * Reguli de functionare:
 * Este input un fișier care respectă schema [.xsd]
 * Se actualizează numărul de versiune în dateVersionTable și în parameters. A se vedea ”Versionare declarație”
 * Se verifică datele de identificarea și se stabilește tipul declarației și intervalul de timp
 * Se validează interliniile (conform instructiunilor, folosind _attributeOK, _tagExist, _tagNumber)
 * Se face agregarea în caz de necesitate
 * Se verifica sumele de control declarativ
 * Se returnează rezultatul validarii
 * </pre>
 */

public class Validator extends ValidatorRoot {
  /**
   * Nume declaratie
   */
  public static final String DECLARATION_name = "d214";
  /**
   * Tabelul de versiuni
   */
  private static String[] _dateVersionTable = {
    "2025-01 J1.0.0 0 0 2025-20-10"
    };

  /**
   * Constructor
   */
  public Validator() {
    // The name registered here is the same "d214" used in Parameters.DECLARATION_name.
    initialize(DECLARATION_name, _dateVersionTable);
  }

  /**
   * Functie de test
   *
   * @param args args
   */
  public static void main(String[] args) {
    Validator vld = new Validator();

    String file = args.length > 0 ? args[0] : "D:\\aDeclaratii\\D214\\TESTE\\D214.xml";
    
    // The second argument is the text report path: the input path with ".txt" appended. The
    // returned code is only printed and is not interpreted here.
    int result = vld.parseDocument(file, file + ".txt", 2022, 7, "L");
    
    System.out.println("rezultat:" + result);
    vld.getInfo();
    
  }
}
