import com.valletix.bcca.parcel.Assembler;
import com.valletix.bcca.protocol.PackageBcca;
import com.valletix.bcca.util.BytesUtils;

import java.nio.ByteBuffer;

/**
 * @dec 示例: builds a command frame, prints its bytes in hex, decodes them and prints the package.
 * Usage: java -cp target/classes example/BccaExample.java MAC(16 hex digits) CMDTYPE(hex) CONTENT
 */
public class BccaExample {

    public static void main(String[] args) {
        PackageBcca packageBcca = Assembler.getPackage(args[0], Integer.parseInt(args[1], 16), args[2]);
        ByteBuffer buffer = Assembler.p2b(packageBcca);
        System.out.println(BytesUtils.bytesToHexString(buffer.array()).toUpperCase());
        buffer.mark();
        System.out.println(Assembler.b2p(buffer));
    }
}
