package dec;

/**
 * Jurnal de erori: mesajele se scriu la iesirea de erori
 */
public class LogTrace {
  /**
   * Scrie un mesaj in jurnal
   *
   * @param message String
   * @param level int
   */
  public static void log(String message, int level) {
    // Example line: "[2] message".
    System.err.println("[" + level + "] " + message);
  }
}
