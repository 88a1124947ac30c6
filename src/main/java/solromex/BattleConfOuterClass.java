/*
 * Defines two protobuf-lite message types: a record holding an integer id, a name string and two
 * float coordinates, and a list message that repeats such records under field 1. Callers get
 * instances either by parsing bytes or streams through the static parseFrom methods, or by calling
 * newBuilder, setting fields and building. Each record tracks which of its four fields were set in
 * one bit mask, and that mask decides what is written, sized and merged. Both types keep one
 * shared immutable default instance, which serves as the template for parsing, for builders and
 * for the parser that is created on first use.
 */
package solromex;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

public final class BattleConfOuterClass {
    /**
     * Private, so the holder cannot be instantiated and serves only as a namespace for the nested
     * types.
     */
    private BattleConfOuterClass() {
    }

    /**
     * Empty body: neither message declares extensions, so the registry passed in is left
     * unchanged.
     */
    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistry) {
    }

    /**
     * Read-only view shared by the record and its Builder, so code can read fields without caring
     * whether the object is built or still being built.
     */
    public interface BattleConfOrBuilder extends MessageLiteOrBuilder {
        boolean hasId();

        int getId();

        boolean hasName();

        String getName();

        ByteString getNameBytes();

        boolean hasLongitude();

        float getLongitude();

        boolean hasLatitude();

        float getLatitude();
    }

    /**
     * Read-only view of the repeated records, implemented by both the list message and its
     * Builder.
     */
    public interface BattleConfListOrBuilder extends MessageLiteOrBuilder {
        List<BattleConf> getListDataList();

        BattleConf getListData(int index);

        int getListDataCount();
    }

    /**
     * Holds one record; its setters are private, so after construction only its Builder (through
     * copyOnWrite) or the parse and merge paths change its fields.
     */
    public static final class BattleConf extends GeneratedMessageLite<BattleConf, BattleConf.Builder> implements BattleConfOrBuilder {
        public static final int ID_FIELD_NUMBER = 1;
        /**
         * Shared template instance with every field unset; parsing, newBuilder and
         * getDefaultInstance all start from it.
         */
        private static final BattleConf DEFAULT_INSTANCE = new BattleConf();
        public static final int NAME_FIELD_NUMBER = 2;
        public static final int LONGITUDE_FIELD_NUMBER = 3;
        public static final int LATITUDE_FIELD_NUMBER = 4;
        /**
         * Created on first GET_PARSER request; volatile so the double-checked creation in
         * dynamicMethod publishes a fully built parser to other threads.
         */
        private static volatile Parser<BattleConf> PARSER;
        /**
         * Presence mask: bit 1 is id, 2 is name, 4 is longitude, 8 is latitude. A field whose bit
         * is clear is skipped when writing and sizing.
         */
        private int bitField0_;
        private int id_;
        private String name_ = "";
        private float longitude_;
        private float latitude_;

        static {
            // Freezes the shared default once, at class load, before any builder or parser uses it
            // as a template.
            DEFAULT_INSTANCE.makeImmutable();
        }

        private BattleConf() {
        }

        /**
         * Needed because getId returns 0 both when id was never set and when it was set to 0; only
         * the mask tells the two apart.
         */
        public boolean hasId() {
            return (this.bitField0_ & 1) == 1;
        }

        public int getId() {
            return this.id_;
        }

        /**
         * Sets the presence bit along with the value, so even an explicit 0 is written on
         * serialization.
         */
        private void setId(int value) {
            this.bitField0_ |= 1;
            this.id_ = value;
        }

        private void clearId() {
            // -2 is the mask with every bit but bit 1 set, so only the id presence bit is cleared
            // and the other three stay as they were.
            this.bitField0_ &= -2;
            this.id_ = 0;
        }

        public boolean hasName() {
            return (this.bitField0_ & 2) == 2;
        }

        public String getName() {
            return this.name_;
        }

        /**
         * Encodes the stored String as UTF-8 on every call; nothing is cached, so repeated calls
         * pay the encoding cost again.
         */
        public ByteString getNameBytes() {
            return ByteString.copyFromUtf8(this.name_);
        }

        /**
         * The null check comes before the mask update, so a rejected call leaves both the presence
         * bit and the old value untouched.
         */
        private void setName(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.bitField0_ |= 2;
            this.name_ = value;
        }

        private void clearName() {
            // -3 clears only bit 2; the value is reset to the default instance's name so getName
            // matches an unset field.
            this.bitField0_ &= -3;
            this.name_ = getDefaultInstance().getName();
        }

        /**
         * Same presence rule as setName, but the value arrives as bytes and is decoded as UTF-8
         * before storing.
         */
        private void setNameBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.bitField0_ |= 2;
            this.name_ = value.toStringUtf8();
        }

        public boolean hasLongitude() {
            return (this.bitField0_ & 4) == 4;
        }

        public float getLongitude() {
            return this.longitude_;
        }

        private void setLongitude(float value) {
            this.bitField0_ |= 4;
            this.longitude_ = value;
        }

        private void clearLongitude() {
            // -5 clears only bit 4, the longitude bit.
            this.bitField0_ &= -5;
            this.longitude_ = 0.0f;
        }

        public boolean hasLatitude() {
            return (this.bitField0_ & 8) == 8;
        }

        public float getLatitude() {
            return this.latitude_;
        }

        private void setLatitude(float value) {
            this.bitField0_ |= 8;
            this.latitude_ = value;
        }

        private void clearLatitude() {
            // -9 clears only bit 8, the latitude bit.
            this.bitField0_ &= -9;
            this.latitude_ = 0.0f;
        }

        /**
         * Writes set fields in field-number order 1 to 4, then replays any unknown fields kept
         * from parsing, so data this type does not model survives a parse and rewrite.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField0_ & 1) == 1) {
                output.writeInt32(1, this.id_);
            }
            if ((this.bitField0_ & 2) == 2) {
                output.writeString(2, getName());
            }
            if ((this.bitField0_ & 4) == 4) {
                output.writeFloat(3, this.longitude_);
            }
            if ((this.bitField0_ & 8) == 8) {
                output.writeFloat(4, this.latitude_);
            }
            this.unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            // Memoized size; -1 means not yet computed. Example: id 5 alone gives 1 tag byte plus
            // 1 varint byte, so 2; a negative id takes a 10-byte varint, giving 11.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            int size2 = 0;
            if ((this.bitField0_ & 1) == 1) {
                size2 = 0 + CodedOutputStream.computeInt32Size(1, this.id_);
            }
            if ((this.bitField0_ & 2) == 2) {
                size2 += CodedOutputStream.computeStringSize(2, getName());
            }
            if ((this.bitField0_ & 4) == 4) {
                // A float field always costs 5 bytes, 1 tag byte plus 4 fixed bytes, so id 5 with
                // latitude set totals 7 bytes before unknown fields.
                size2 += CodedOutputStream.computeFloatSize(3, this.longitude_);
            }
            if ((this.bitField0_ & 8) == 8) {
                size2 += CodedOutputStream.computeFloatSize(4, this.latitude_);
            }
            // Unknown fields are counted too, so the total matches exactly what writeTo emits.
            int size3 = size2 + this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = size3;
            return size3;
        }

        /**
         * Every parseFrom overload hands DEFAULT_INSTANCE to the library as the template, which
         * then drives the MERGE_FROM_STREAM branch below; malformed input surfaces as
         * InvalidProtocolBufferException.
         */
        public static BattleConf parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (BattleConf) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static BattleConf parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (BattleConf) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static BattleConf parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (BattleConf) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static BattleConf parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (BattleConf) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static BattleConf parseFrom(InputStream input) throws IOException {
            return (BattleConf) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static BattleConf parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (BattleConf) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix and then exactly that many bytes, so several records can be
         * read in sequence from one stream.
         */
        public static BattleConf parseDelimitedFrom(InputStream input) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static BattleConf parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static BattleConf parseFrom(CodedInputStream input) throws IOException {
            return (BattleConf) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static BattleConf parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (BattleConf) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Builder starts as a copy of the all-unset default, reached through the NEW_BUILDER
         * branch of dynamicMethod.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Copies every field that is set in the prototype into a fresh builder through the merge
         * visitor.
         */
        public static Builder newBuilder(BattleConf prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Single dispatch point through which the protobuf-lite runtime asks for new instances,
         * builders, merges, parsing and the parser.
         */
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new BattleConf();
                case IS_INITIALIZED:
                    // Any non-null result counts as initialized; there are no required fields, so
                    // every record passes.
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    // Nothing to freeze: the record holds only scalars and an immutable String.
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    BattleConf other = (BattleConf) arg1;
                    // Each visit call picks between this value and the other one based on both
                    // presence flags; with the merge visitor, a field set in other overwrites this
                    // one.
                    this.id_ = visitor.visitInt(hasId(), this.id_, other.hasId(), other.id_);
                    this.name_ = visitor.visitString(hasName(), this.name_, other.hasName(), other.name_);
                    this.longitude_ = visitor.visitFloat(hasLongitude(), this.longitude_, other.hasLongitude(), other.longitude_);
                    this.latitude_ = visitor.visitFloat(hasLatitude(), this.latitude_, other.hasLatitude(), other.latitude_);
                    // Presence bits are combined only when merging. Example: this has id (1),
                    // other has name and latitude (2 and 8), so the result mask is 11.
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        this.bitField0_ |= other.bitField0_;
                    }
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    // Reads tags until end of input or an end-group tag; each known tag sets its
                    // presence bit and value, so a later duplicate of a field overwrites an
                    // earlier one.
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            // A tag of 0 means the input is exhausted.
                            if (tag == 0) {
                                done = true;
                            } else if (tag == 8) {
                                this.bitField0_ |= 1;
                                this.id_ = input.readInt32();
                            } else if (tag == 18) {
                                String s = input.readString();
                                this.bitField0_ |= 2;
                                this.name_ = s;
                            } else if (tag == 29) {
                                this.bitField0_ |= 4;
                                this.longitude_ = input.readFloat();
                            } else if (tag == 37) {
                                this.bitField0_ |= 8;
                                this.latitude_ = input.readFloat();
                            } else if (!parseUnknownField(tag, input)) {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Wrapped in an unchecked exception because dynamicMethod declares
                            // none; the partly filled message is attached so the caller can see
                            // what was read before the failure.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e2) {
                            // Plain I/O failures are turned into protocol exceptions carrying the
                            // partial message, so callers see one exception type for both cases.
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                        } catch (Throwable th) {
                            throw th;
                        }
                    }
                    // Falls through to the final return; the parsed data lives in this instance,
                    // not in the returned value.
                    break;
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    // Double-checked creation: the outer check skips locking once PARSER exists,
                    // the inner check stops two threads from each creating one.
                    if (PARSER == null) {
                        synchronized (BattleConf.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    // Reached for any request that has no case here.
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        public static BattleConf getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Returns the same lazily created parser that GET_PARSER builds.
         */
        public static Parser<BattleConf> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Wraps one instance; reads go straight to it, and every setter calls copyOnWrite first so
         * a message already returned by build is never changed afterwards.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<BattleConf, Builder> implements BattleConfOrBuilder {
            private Builder() {
                // Seeds the builder from the default; the first write then works on a copy of it.
                super(BattleConf.DEFAULT_INSTANCE);
            }

            public boolean hasId() {
                return ((BattleConf) this.instance).hasId();
            }

            public int getId() {
                return ((BattleConf) this.instance).getId();
            }

            public Builder setId(int value) {
                // copyOnWrite must come before the private setter; without it the change could
                // land in an instance that has already been handed out.
                copyOnWrite();
                ((BattleConf) this.instance).setId(value);
                return this;
            }

            public Builder clearId() {
                copyOnWrite();
                ((BattleConf) this.instance).clearId();
                return this;
            }

            public boolean hasName() {
                return ((BattleConf) this.instance).hasName();
            }

            public String getName() {
                return ((BattleConf) this.instance).getName();
            }

            public ByteString getNameBytes() {
                return ((BattleConf) this.instance).getNameBytes();
            }

            /**
             * A null value still costs a copy but throws before any field changes, leaving the
             * builder's values as they were.
             */
            public Builder setName(String value) {
                copyOnWrite();
                ((BattleConf) this.instance).setName(value);
                return this;
            }

            public Builder clearName() {
                copyOnWrite();
                ((BattleConf) this.instance).clearName();
                return this;
            }

            /**
             * Like setName but takes UTF-8 bytes; null is rejected the same way.
             */
            public Builder setNameBytes(ByteString value) {
                copyOnWrite();
                ((BattleConf) this.instance).setNameBytes(value);
                return this;
            }

            public boolean hasLongitude() {
                return ((BattleConf) this.instance).hasLongitude();
            }

            public float getLongitude() {
                return ((BattleConf) this.instance).getLongitude();
            }

            /**
             * Sets both the value and presence bit 4, so 0.0f is still written.
             */
            public Builder setLongitude(float value) {
                copyOnWrite();
                ((BattleConf) this.instance).setLongitude(value);
                return this;
            }

            public Builder clearLongitude() {
                copyOnWrite();
                ((BattleConf) this.instance).clearLongitude();
                return this;
            }

            public boolean hasLatitude() {
                return ((BattleConf) this.instance).hasLatitude();
            }

            public float getLatitude() {
                return ((BattleConf) this.instance).getLatitude();
            }

            /**
             * Sets the value and presence bit 8; clearLatitude below removes both.
             */
            public Builder setLatitude(float value) {
                copyOnWrite();
                ((BattleConf) this.instance).setLatitude(value);
                return this;
            }

            public Builder clearLatitude() {
                copyOnWrite();
                ((BattleConf) this.instance).clearLatitude();
                return this;
            }
        }
    }

    /**
     * Holds an ordered sequence of records, all encoded under field number 1.
     */
    public static final class BattleConfList extends GeneratedMessageLite<BattleConfList, BattleConfList.Builder> implements BattleConfListOrBuilder {
        public static final int LIST_DATA_FIELD_NUMBER = 1;
        private static final BattleConfList DEFAULT_INSTANCE = new BattleConfList();
        private static volatile Parser<BattleConfList> PARSER;
        /**
         * Starts as the shared empty list, which cannot be modified, so every write path first
         * swaps in a mutable copy.
         */
        private Internal.ProtobufList<BattleConf> listData_ = emptyProtobufList();

        static {
            // Freezes the default list so builders seeded from it must copy before adding entries.
            DEFAULT_INSTANCE.makeImmutable();
        }

        private BattleConfList() {
        }

        /**
         * Returns the internal list itself; once MAKE_IMMUTABLE has run on a built message,
         * callers cannot modify it.
         */
        public List<BattleConf> getListDataList() {
            return this.listData_;
        }

        public List<? extends BattleConfOrBuilder> getListDataOrBuilderList() {
            return this.listData_;
        }

        public int getListDataCount() {
            return this.listData_.size();
        }

        public BattleConf getListData(int index) {
            // An index outside 0 to count minus 1 throws from the list, as with any List.
            return (BattleConf) this.listData_.get(index);
        }

        public BattleConfOrBuilder getListDataOrBuilder(int index) {
            return (BattleConfOrBuilder) this.listData_.get(index);
        }

        /**
         * Copy-on-first-write: the shared empty or frozen list is replaced by a modifiable copy
         * only when needed, and later calls reuse that copy.
         */
        private void ensureListDataIsMutable() {
            if (!this.listData_.isModifiable()) {
                this.listData_ = GeneratedMessageLite.mutableCopy(this.listData_);
            }
        }

        private void setListData(int index, BattleConf value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureListDataIsMutable();
            this.listData_.set(index, value);
        }

        /**
         * The builder is built at call time, so later changes to that builder do not reach the
         * stored record.
         */
        private void setListData(int index, BattleConf.Builder builderForValue) {
            ensureListDataIsMutable();
            this.listData_.set(index, builderForValue.build());
        }

        /**
         * Null is rejected before any copy is made, so a failed add leaves the list as it was.
         */
        private void addListData(BattleConf value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureListDataIsMutable();
            this.listData_.add(value);
        }

        private void addListData(int index, BattleConf value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureListDataIsMutable();
            this.listData_.add(index, value);
        }

        private void addListData(BattleConf.Builder builderForValue) {
            ensureListDataIsMutable();
            this.listData_.add(builderForValue.build());
        }

        private void addListData(int index, BattleConf.Builder builderForValue) {
            ensureListDataIsMutable();
            this.listData_.add(index, builderForValue.build());
        }

        /**
         * Makes the list modifiable, then appends the values in iteration order after the existing
         * entries.
         */
        private void addAllListData(Iterable<? extends BattleConf> values) {
            ensureListDataIsMutable();
            AbstractMessageLite.addAll(values, this.listData_);
        }

        /**
         * Swaps in the shared empty list rather than clearing in place, so no copy is made; the
         * next add copies again.
         */
        private void clearListData() {
            this.listData_ = emptyProtobufList();
        }

        /**
         * Entries after the index shift down by one, as in any List removal.
         */
        private void removeListData(int index) {
            ensureListDataIsMutable();
            this.listData_.remove(index);
        }

        /**
         * Each record goes out as its own length-delimited field 1 entry, in list order; an empty
         * list writes only the unknown fields.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            for (int i = 0; i < this.listData_.size(); i++) {
                output.writeMessage(1, this.listData_.get(i));
            }
            this.unknownFields.writeTo(output);
        }

        /**
         * Memoized like the record's size. Example: one entry holding only id 5 has an inner size
         * of 2, plus 1 tag byte and 1 length byte, so 4; two such entries total 8.
         */
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            int size2 = 0;
            for (int i = 0; i < this.listData_.size(); i++) {
                size2 += CodedOutputStream.computeMessageSize(1, this.listData_.get(i));
            }
            int size3 = size2 + this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = size3;
            return size3;
        }

        /**
         * Same delegation as the record's parseFrom overloads, with this type's default as the
         * template.
         */
        public static BattleConfList parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (BattleConfList) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static BattleConfList parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (BattleConfList) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static BattleConfList parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (BattleConfList) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static BattleConfList parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (BattleConfList) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static BattleConfList parseFrom(InputStream input) throws IOException {
            return (BattleConfList) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static BattleConfList parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (BattleConfList) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix and then one list message of that length.
         */
        public static BattleConfList parseDelimitedFrom(InputStream input) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static BattleConfList parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static BattleConfList parseFrom(CodedInputStream input) throws IOException {
            return (BattleConfList) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static BattleConfList parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (BattleConfList) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Fresh builder whose list is the frozen default one, so the first add copies it.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * The prototype's entries are appended through the merge visitor.
         */
        public static Builder newBuilder(BattleConfList prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Mutates its instance only after copyOnWrite, so a list already returned by build keeps
         * its entries.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<BattleConfList, Builder> implements BattleConfListOrBuilder {
            private Builder() {
                super(BattleConfList.DEFAULT_INSTANCE);
            }

            public List<BattleConf> getListDataList() {
                // Wrapped as unmodifiable so callers cannot add entries behind copyOnWrite and
                // change a message that was already built.
                return Collections.unmodifiableList(((BattleConfList) this.instance).getListDataList());
            }

            public int getListDataCount() {
                return ((BattleConfList) this.instance).getListDataCount();
            }

            public BattleConf getListData(int index) {
                return ((BattleConfList) this.instance).getListData(index);
            }

            /**
             * Replaces the entry at index, which must already exist; null throws before the list
             * changes.
             */
            public Builder setListData(int index, BattleConf value) {
                copyOnWrite();
                ((BattleConfList) this.instance).setListData(index, value);
                return this;
            }

            public Builder setListData(int index, BattleConf.Builder builderForValue) {
                copyOnWrite();
                ((BattleConfList) this.instance).setListData(index, builderForValue);
                return this;
            }

            public Builder addListData(BattleConf value) {
                copyOnWrite();
                ((BattleConfList) this.instance).addListData(value);
                return this;
            }

            public Builder addListData(int index, BattleConf value) {
                copyOnWrite();
                ((BattleConfList) this.instance).addListData(index, value);
                return this;
            }

            public Builder addListData(BattleConf.Builder builderForValue) {
                copyOnWrite();
                ((BattleConfList) this.instance).addListData(builderForValue);
                return this;
            }

            public Builder addListData(int index, BattleConf.Builder builderForValue) {
                copyOnWrite();
                ((BattleConfList) this.instance).addListData(index, builderForValue);
                return this;
            }

            /**
             * Appends every value after the existing entries, in iteration order.
             */
            public Builder addAllListData(Iterable<? extends BattleConf> values) {
                copyOnWrite();
                ((BattleConfList) this.instance).addAllListData(values);
                return this;
            }

            /**
             * After clearing, getListDataCount returns 0 and the next add starts a new modifiable
             * list.
             */
            public Builder clearListData() {
                copyOnWrite();
                ((BattleConfList) this.instance).clearListData();
                return this;
            }

            /**
             * Removes one entry; later entries move down one index.
             */
            public Builder removeListData(int index) {
                copyOnWrite();
                ((BattleConfList) this.instance).removeListData(index);
                return this;
            }
        }

        /**
         * Same dispatch role as in the record, with list-specific handling for freezing, merging
         * and parsing.
         */
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new BattleConfList();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    // Freezes the list when the message becomes immutable, so the list returned by
                    // getListDataList rejects changes.
                    this.listData_.makeImmutable();
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    // With the merge visitor, the other message's entries are appended after this
                    // message's entries.
                    this.listData_ = ((Visitor) arg0).visitList(this.listData_, ((BattleConfList) arg1).listData_);
                    MergeFromVisitor mergeFromVisitor = MergeFromVisitor.INSTANCE;
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    // Each tag 10 (field 1, length-delimited) adds one record, so entries keep the
                    // order they had on the wire.
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            if (tag == 0) {
                                done = true;
                            } else if (tag == 10) {
                                // The list may still be the shared empty one, so it is copied
                                // before the first parsed record is added.
                                if (!this.listData_.isModifiable()) {
                                    this.listData_ = GeneratedMessageLite.mutableCopy(this.listData_);
                                }
                                // Parses the nested record with BattleConf's parser and the same
                                // extension registry, reading exactly the length given by its
                                // prefix.
                                this.listData_.add((BattleConf) input.readMessage(BattleConf.parser(), extensionRegistryLite));
                            } else if (!parseUnknownField(tag, input)) {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Same wrapping as in the record: an unchecked exception carrying the
                            // partly filled list.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e2) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                        } catch (Throwable th) {
                            throw th;
                        }
                    }
                    // Falls through to the final return; the parsed entries stay in this instance.
                    break;
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    // Double-checked lazy creation, guarded by this class's own lock, separate
                    // from the record's.
                    if (PARSER == null) {
                        synchronized (BattleConfList.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        public static BattleConfList getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Returns the parser built on the first GET_PARSER request, creating it if needed.
         */
        public static Parser<BattleConfList> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }
}
