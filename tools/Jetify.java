// Build helper written for this project: rewrites a support-library AAR (or jar) into an AndroidX
// one with Jetifier (com.android.tools.build.jetifier:jetifier-processor) and its bundled default
// config. Used for com.daimajia.swipelayout:library:1.2.0, which is built on android.support.*.
// Usage: java -cp "<jetifier-processor and its dependencies>/*" tools/Jetify.java <in.aar> <out.aar>

import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.util.Collections;

public class Jetify {
    @SuppressWarnings("deprecation")
    public static void main(String[] args) {
        Processor processor = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, false, false, false, null);
        processor.transform2(Collections.singleton(new FileMapping(new File(args[0]), new File(args[1]))), true, false);
    }
}
