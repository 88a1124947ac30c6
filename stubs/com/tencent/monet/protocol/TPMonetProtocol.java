// Stands in for the Monet SDK's TPMonetProtocol (its effect-network description messages), not served
// by any registry: the message types the project-held com.tencent.monet classes pass on and the
// members they call (a data definition's format, and each message's encoded bytes).
package com.tencent.monet.protocol;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class TPMonetProtocol {

    private TPMonetProtocol() {
    }

    /** Names match com.tencent.monet.core.TPMonetData.TPMonetDataFormat. */
    public enum DataFormat {
        RGBA,
        LUMINANCE,
        LUMINANCE_ALPHA,
        OES
    }

    public static final class DataDef {
        private String name = "";
        private DataFormat format = DataFormat.RGBA;

        public DataDef() {
        }

        public DataDef(String name, DataFormat format) {
            this.name = name;
            this.format = format;
        }

        public String getName() {
            return name;
        }

        public DataFormat getFormat() {
            return format;
        }

        public byte[] toByteArray() {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (DataOutputStream out = new DataOutputStream(bytes)) {
                out.writeUTF(name);
                out.writeInt(format.ordinal());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return bytes.toByteArray();
        }
    }

    public static final class NetDef {
        private String name = "";
        private final List<DataDef> inputs = new ArrayList<>();
        private final List<DataDef> outputs = new ArrayList<>();

        public NetDef() {
        }

        public NetDef(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public List<DataDef> getInputs() {
            return inputs;
        }

        public List<DataDef> getOutputs() {
            return outputs;
        }

        public byte[] toByteArray() {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (DataOutputStream out = new DataOutputStream(bytes)) {
                out.writeUTF(name);
                writeDefs(out, inputs);
                writeDefs(out, outputs);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return bytes.toByteArray();
        }

        private static void writeDefs(DataOutputStream out, List<DataDef> defs) throws IOException {
            out.writeInt(defs.size());
            for (DataDef def : defs) {
                byte[] b = def.toByteArray();
                out.writeInt(b.length);
                out.write(b);
            }
        }
    }

    public static final class Argument {
        private String name = "";
        private final List<Float> values = new ArrayList<>();

        public Argument() {
        }

        public Argument(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public List<Float> getValues() {
            return values;
        }

        public byte[] toByteArray() {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (DataOutputStream out = new DataOutputStream(bytes)) {
                out.writeUTF(name);
                out.writeInt(values.size());
                for (Float v : values) {
                    out.writeFloat(v);
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return bytes.toByteArray();
        }
    }
}
