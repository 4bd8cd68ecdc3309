import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipFile;

/**
 * Compile-time only: copies classes out of android-all without the hidden methods that the public
 * SDK doesn't show (Context.getUserId()), into a folder that the compilers read before android-all.
 * The app declares static methods of the same name (CoreApplication.getUserId()), which javac would
 * take for overrides. Usage: java -cp asm.jar StripHiddenApi android-all.jar OUT method()desc class...
 */
public class StripHiddenApi {
    public static void main(String[] args) throws Exception {
        String method = args[2];
        try (ZipFile jar = new ZipFile(args[0])) {
            for (int i = 3; i < args.length; i++) {
                String entry = args[i].replace('.', '/') + ".class";
                ClassWriter writer = new ClassWriter(0);
                try (InputStream in = jar.getInputStream(jar.getEntry(entry))) {
                    new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9, writer) {
                        @Override
                        public MethodVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions) {
                            return method.equals(name + desc) ? null : super.visitMethod(access, name, desc, signature, exceptions);
                        }
                    }, 0);
                }
                Path out = Path.of(args[1], entry);
                Files.createDirectories(out.getParent());
                Files.write(out, writer.toByteArray());
            }
        }
    }
}
