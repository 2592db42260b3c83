// Build step (run by pom.xml before javac): ARouter's annotation processor was written before AndroidX and
// knows only android.support.v4.app.Fragment, so it refuses @Route on AndroidX fragments. As Gradle's
// enableJetifier does, Jetifier rewrites the processor jar to AndroidX names; the processor and its own
// libraries (all on this program's class path) are written to the folder given, for javac's -processorpath.
// A second argument names arouter-api's AAR, which is jetified in place.
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;

public class JetifyArouterCompiler {
    static final String[] PROCESSOR_PATH = {"arouter-compiler", "arouter-annotation", "javapoet", "commons-lang3",
            "commons-collections4", "fastjson"};

    public static void main(String[] args) throws Exception {
        File out = new File(args[0]);
        out.mkdirs();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            File jar = new File(entry);
            for (String name : PROCESSOR_PATH) {
                if (!jar.getName().matches(name + "-[0-9].*\\.jar")) continue;
                File target = new File(out, name + ".jar");
                if (name.equals("arouter-compiler")) {
                    Processor processor = Processor.Companion.createProcessor(ConfigParser.INSTANCE.loadDefaultConfig(),
                            false, false, true, null, null);
                    processor.transform(Collections.singleton(new FileMapping(jar, target)), true);
                } else {
                    Files.copy(jar.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        // arouter-api (its AAR as copied to target/aar) checks android.support.v4.app.Fragment when it makes a
        // fragment of a route: rewritten too, as Gradle's enableJetifier does with every library
        if (args.length > 1 && new File(args[1]).isFile()) {
            File aar = new File(args[1]);
            File jetified = new File(out, aar.getName());
            Processor.Companion.createProcessor(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, null, null)
                    .transform(Collections.singleton(new FileMapping(aar, jetified)), true);
            Files.move(jetified.toPath(), aar.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
