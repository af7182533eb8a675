package app.tracing;

import android.os.Trace;

/** Marks the creation of a Firebase component as a named section of the system trace. */
final class ComponentTrace {
  private ComponentTrace() {
  }

  static void pushTrace(String name) {
    // Section names longer than 127 characters are rejected by the platform.
    Trace.beginSection(name.length() > 127 ? name.substring(0, 127) : name);
  }

  static void popTrace() {
    Trace.endSection();
  }
}
