/**
 * Runnable that hands a builder and its source text to CodeBuilder.runBuild on a worker thread.
 */
final class CodeBuildTask implements Runnable{
    private final String code;
    final CodeBuilder builder;

  CodeBuildTask(CodeBuilder builder, String code) {
    this.builder=builder;
    this.code = code;
  }

  public void run() {
    CodeBuilder.runBuild(builder, code);
  }
}
