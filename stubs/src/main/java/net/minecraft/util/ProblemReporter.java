// Stand-in for Minecraft's ProblemReporter: collects the problems met while reading data and logs them on close.
package net.minecraft.util;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;

/**
 * ScopedCollector only stores reported strings and, on close, logs them all in one warning with
 * its path.
 */
public interface ProblemReporter {
    void report(String problem);

    @FunctionalInterface
    interface PathElement {
        String get();
    }

    final class ScopedCollector implements ProblemReporter, AutoCloseable {
        private final PathElement path;
        private final Logger logger;
        private final List<String> problems = new ArrayList<>();

        public ScopedCollector(Logger logger) {
            this(() -> "", logger);
        }

        public ScopedCollector(PathElement path, Logger logger) {
            this.path = path;
            this.logger = logger;
        }

        @Override
        public void report(String problem) {
            problems.add(problem);
        }

        @Override
        public void close() {
            if (!problems.isEmpty()) logger.warn("[{}] problems while reading data: {}", path.get(), problems);
        }
    }
}
