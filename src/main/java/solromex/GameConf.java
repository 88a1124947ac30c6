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

import java.io.IOException;
import java.io.InputStream;

/**
 * Holder for the GameConf messages. It is not meant to be instantiated.
 */
public final class GameConf {
    private GameConf() {
    }

    /**
     * There are no extensions to register. The method is kept so that callers can treat this file
     * like any other generated file.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public interface GameListConfOrBuilder extends MessageLiteOrBuilder {
        boolean hasGameId();

        int getGameId();

        boolean hasGameName();

        String getGameName();

        ByteString getGameNameBytes();

        boolean hasImageUrl();

        String getImageUrl();

        ByteString getImageUrlBytes();

        boolean hasIsShown();

        int getIsShown();

        boolean hasOrder();

        int getOrder();

        boolean hasIosMinVersion();

        String getIosMinVersion();

        ByteString getIosMinVersionBytes();

        boolean hasAndroidMinVersion();

        String getAndroidMinVersion();

        ByteString getAndroidMinVersionBytes();

        /**
         * @return Whether the type field is set.
         */
        boolean hasType();

        /**
         * @return The type.
         */
        ResGameListType getType();

        /**
         * <code>optional string url = 9;</code>
         * @return Whether the url field is set.
         */
        boolean hasUrl();

        /**
         * <code>optional string url = 9;</code>
         * @return The url.
         */
        String getUrl();

        /**
         * <code>optional string url = 9;</code>
         * @return The bytes for url.
         */
        ByteString getUrlBytes();

        /**
         * <code>optional string icon = 10;</code>
         * @return Whether the icon field is set.
         */
        boolean hasIcon();

        /**
         * <code>optional string icon = 10;</code>
         * @return The icon.
         */
        String getIcon();

        /**
         * <code>optional string icon = 10;</code>
         * @return The bytes for icon.
         */
        ByteString getIconBytes();

        /**
         * <code>optional string cur_web_version = 11;</code>
         * @return Whether the curWebVersion field is set.
         */
        boolean hasCurWebVersion();

        /**
         * <code>optional string cur_web_version = 11;</code>
         * @return The curWebVersion.
         */
        String getCurWebVersion();

        /**
         * <code>optional string cur_web_version = 11;</code>
         * @return The bytes for curWebVersion.
         */
        ByteString getCurWebVersionBytes();

        /**
         * <code>optional string min_web_version = 12;</code>
         * @return Whether the minWebVersion field is set.
         */
        boolean hasMinWebVersion();

        /**
         * <code>optional string min_web_version = 12;</code>
         * @return The minWebVersion.
         */
        String getMinWebVersion();

        /**
         * <code>optional string min_web_version = 12;</code>
         * @return The bytes for minWebVersion.
         */
        ByteString getMinWebVersionBytes();

        /**
         * <code>optional string kaiheilist_icon = 13;</code>
         * @return Whether the kaiheilistIcon field is set.
         */
        boolean hasKaiheilistIcon();

        /**
         * <code>optional string kaiheilist_icon = 13;</code>
         * @return The kaiheilistIcon.
         */
        String getKaiheilistIcon();

        /**
         * <code>optional string kaiheilist_icon = 13;</code>
         * @return The bytes for kaiheilistIcon.
         */
        ByteString getKaiheilistIconBytes();
    }

    /**
     * A game list entry. Every field is optional and keeps its own presence bit. type defaults to
     * RES_GAME_LIST_TYPE_GAME.
     */
    public static final class GameListConf extends GeneratedMessageLite<GameListConf, GameListConf.Builder> implements GameListConfOrBuilder {
        /**
         * Presence bits: 0x1 is game_id, 0x2 is game_name, and so on, doubling for each field up
         * to 0x1000 for kaiheilist_icon. Each has() reads its bit, each set() ORs it in, and each
         * clear() masks it out.
         */
        private int bitField0_;
        public static final int GAME_ID_FIELD_NUMBER = 1;
        private int gameId_;
        public static final int GAME_NAME_FIELD_NUMBER = 2;
        private String gameName_ = "";
        public static final int IMAGE_URL_FIELD_NUMBER = 3;
        private String imageUrl_ = "";
        public static final int IS_SHOWN_FIELD_NUMBER = 4;
        private int isShown_;
        public static final int ORDER_FIELD_NUMBER = 5;
        private int order_;
        public static final int IOS_MIN_VERSION_FIELD_NUMBER = 6;
        private String iosMinVersion_ = "";
        public static final int ANDROID_MIN_VERSION_FIELD_NUMBER = 7;
        private String androidMinVersion_ = "";
        public static final int TYPE_FIELD_NUMBER = 8;
        private int type_;
        public static final int URL_FIELD_NUMBER = 9;
        private String url_ = "";
        public static final int ICON_FIELD_NUMBER = 10;
        private String icon_ = "";
        public static final int CUR_WEB_VERSION_FIELD_NUMBER = 11;
        private String curWebVersion_ = "";
        public static final int MIN_WEB_VERSION_FIELD_NUMBER = 12;
        private String minWebVersion_ = "";
        public static final int KAIHEILIST_ICON_FIELD_NUMBER = 13;
        private String kaiheilistIcon_ = "";

        private GameListConf() {
            // The default for type is 1 (RES_GAME_LIST_TYPE_GAME), not 0. clearType restores the
            // same value, and getType falls back to the same constant, so these three places must
            // agree.
            this.type_ = 1;
        }

        @Override
        public boolean hasGameId() {
            return ((this.bitField0_ & 0x00000001) == 0x00000001);
        }

        @Override
        public int getGameId() {
            return this.gameId_;
        }

        private void setGameId(int value) {
            this.bitField0_ |= 0x00000001;
            this.gameId_ = value;
        }

        private void clearGameId() {
            // Drops the presence bit and zeroes the value. After this, writeTo leaves the field
            // out.
            this.bitField0_ = (this.bitField0_ & ~0x00000001);
            this.gameId_ = 0;
        }

        @Override
        public boolean hasGameName() {
            return ((this.bitField0_ & 0x00000002) == 0x00000002);
        }

        @Override
        public String getGameName() {
            return this.gameName_;
        }

        @Override
        public ByteString getGameNameBytes() {
            // Encodes again on every call, so callers that need the bytes several times should
            // keep the result.
            return ByteString.copyFromUtf8(this.gameName_);
        }

        /**
         * Null is rejected before the presence bit is set, so a failed call leaves the field
         * unchanged. An empty string is accepted, counts as set, and is serialised.
         */
        private void setGameName(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.bitField0_ |= 0x00000002;
            this.gameName_ = value;
        }

        private void clearGameName() {
            this.bitField0_ = (this.bitField0_ & ~0x00000002);
            // Resets to the default instance's value, the empty string, and drops the presence
            // bit.
            this.gameName_ = getDefaultInstance().getGameName();
        }

        /**
         * The bytes are decoded as UTF-8 with no validation here. Malformed sequences are decoded
         * by ByteString.toStringUtf8, using replacement characters.
         */
        private void setGameNameBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.bitField0_ |= 0x00000002;
            this.gameName_ = value.toStringUtf8();
        }

        @Override
        public boolean hasImageUrl() {
            return ((this.bitField0_ & 0x00000004) == 0x00000004);
        }

        @Override
        public String getImageUrl() {
            return this.imageUrl_;
        }

        @Override
        public ByteString getImageUrlBytes() {
            return ByteString.copyFromUtf8(this.imageUrl_);
        }

        private void setImageUrl(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.bitField0_ |= 0x00000004;
            this.imageUrl_ = value;
        }

        private void clearImageUrl() {
            this.bitField0_ = (this.bitField0_ & ~0x00000004);
            this.imageUrl_ = getDefaultInstance().getImageUrl();
        }

        private void setImageUrlBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.bitField0_ |= 0x00000004;
            this.imageUrl_ = value.toStringUtf8();
        }

        @Override
        public boolean hasIsShown() {
            return ((this.bitField0_ & 0x00000008) == 0x00000008);
        }

        @Override
        public int getIsShown() {
            return this.isShown_;
        }

        private void setIsShown(int value) {
            this.bitField0_ |= 0x00000008;
            this.isShown_ = value;
        }

        private void clearIsShown() {
            this.bitField0_ = (this.bitField0_ & ~0x00000008);
            this.isShown_ = 0;
        }

        @Override
        public boolean hasOrder() {
            return ((this.bitField0_ & 0x00000010) == 0x00000010);
        }

        @Override
        public int getOrder() {
            return this.order_;
        }

        private void setOrder(int value) {
            this.bitField0_ |= 0x00000010;
            this.order_ = value;
        }

        private void clearOrder() {
            this.bitField0_ = (this.bitField0_ & ~0x00000010);
            this.order_ = 0;
        }

        @Override
        public boolean hasIosMinVersion() {
            return ((this.bitField0_ & 0x00000020) == 0x00000020);
        }

        @Override
        public String getIosMinVersion() {
            return this.iosMinVersion_;
        }

        @Override
        public ByteString getIosMinVersionBytes() {
            return ByteString.copyFromUtf8(this.iosMinVersion_);
        }

        private void setIosMinVersion(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.bitField0_ |= 0x00000020;
            this.iosMinVersion_ = value;
        }

        private void clearIosMinVersion() {
            this.bitField0_ = (this.bitField0_ & ~0x00000020);
            this.iosMinVersion_ = getDefaultInstance().getIosMinVersion();
        }

        private void setIosMinVersionBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.bitField0_ |= 0x00000020;
            this.iosMinVersion_ = value.toStringUtf8();
        }

        @Override
        public boolean hasAndroidMinVersion() {
            return ((this.bitField0_ & 0x00000040) == 0x00000040);
        }

        @Override
        public String getAndroidMinVersion() {
            return this.androidMinVersion_;
        }

        @Override
        public ByteString getAndroidMinVersionBytes() {
            return ByteString.copyFromUtf8(this.androidMinVersion_);
        }

        private void setAndroidMinVersion(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.bitField0_ |= 0x00000040;
            this.androidMinVersion_ = value;
        }

        private void clearAndroidMinVersion() {
            this.bitField0_ = (this.bitField0_ & ~0x00000040);
            this.androidMinVersion_ = getDefaultInstance().getAndroidMinVersion();
        }

        private void setAndroidMinVersionBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.bitField0_ |= 0x00000040;
            this.androidMinVersion_ = value.toStringUtf8();
        }

        @Override
        public boolean hasType() {
            return ((this.bitField0_ & 0x00000080) == 0x00000080);
        }

        @Override
        public ResGameListType getType() {
            // type_ only ever holds known numbers when set through setType or parsing. The
            // fallback still guards against any other value reaching here, and it matches the
            // default of 1.
            ResGameListType result = ResGameListType.forNumber(this.type_);
            return result == null ? ResGameListType.RES_GAME_LIST_TYPE_GAME : result;
        }

        private void setType(ResGameListType value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.bitField0_ |= 0x00000080;
            this.type_ = value.getNumber();
        }

        private void clearType() {
            this.bitField0_ = (this.bitField0_ & ~0x00000080);
            // Must match the constructor's default of 1. A cleared message then reads the same as
            // a fresh one.
            this.type_ = 1;
        }

        @Override
        public boolean hasUrl() {
            return ((this.bitField0_ & 0x00000100) == 0x00000100);
        }

        @Override
        public String getUrl() {
            return this.url_;
        }

        @Override
        public ByteString getUrlBytes() {
            return ByteString.copyFromUtf8(this.url_);
        }

        private void setUrl(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.bitField0_ |= 0x00000100;
            this.url_ = value;
        }

        private void clearUrl() {
            this.bitField0_ = (this.bitField0_ & ~0x00000100);
            this.url_ = getDefaultInstance().getUrl();
        }

        private void setUrlBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.bitField0_ |= 0x00000100;
            this.url_ = value.toStringUtf8();
        }

        @Override
        public boolean hasIcon() {
            return ((this.bitField0_ & 0x00000200) == 0x00000200);
        }

        @Override
        public String getIcon() {
            return this.icon_;
        }

        @Override
        public ByteString getIconBytes() {
            return ByteString.copyFromUtf8(this.icon_);
        }

        private void setIcon(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.bitField0_ |= 0x00000200;
            this.icon_ = value;
        }

        private void clearIcon() {
            this.bitField0_ = (this.bitField0_ & ~0x00000200);
            this.icon_ = getDefaultInstance().getIcon();
        }

        private void setIconBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.bitField0_ |= 0x00000200;
            this.icon_ = value.toStringUtf8();
        }

        @Override
        public boolean hasCurWebVersion() {
            return ((this.bitField0_ & 0x00000400) == 0x00000400);
        }

        @Override
        public String getCurWebVersion() {
            return this.curWebVersion_;
        }

        @Override
        public ByteString getCurWebVersionBytes() {
            return ByteString.copyFromUtf8(this.curWebVersion_);
        }

        private void setCurWebVersion(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.bitField0_ |= 0x00000400;
            this.curWebVersion_ = value;
        }

        private void clearCurWebVersion() {
            this.bitField0_ = (this.bitField0_ & ~0x00000400);
            this.curWebVersion_ = getDefaultInstance().getCurWebVersion();
        }

        private void setCurWebVersionBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.bitField0_ |= 0x00000400;
            this.curWebVersion_ = value.toStringUtf8();
        }

        @Override
        public boolean hasMinWebVersion() {
            return ((this.bitField0_ & 0x00000800) == 0x00000800);
        }

        @Override
        public String getMinWebVersion() {
            return this.minWebVersion_;
        }

        @Override
        public ByteString getMinWebVersionBytes() {
            return ByteString.copyFromUtf8(this.minWebVersion_);
        }

        private void setMinWebVersion(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.bitField0_ |= 0x00000800;
            this.minWebVersion_ = value;
        }

        private void clearMinWebVersion() {
            this.bitField0_ = (this.bitField0_ & ~0x00000800);
            this.minWebVersion_ = getDefaultInstance().getMinWebVersion();
        }

        private void setMinWebVersionBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.bitField0_ |= 0x00000800;
            this.minWebVersion_ = value.toStringUtf8();
        }

        @Override
        public boolean hasKaiheilistIcon() {
            return ((this.bitField0_ & 0x00001000) == 0x00001000);
        }

        @Override
        public String getKaiheilistIcon() {
            return this.kaiheilistIcon_;
        }

        @Override
        public ByteString getKaiheilistIconBytes() {
            return ByteString.copyFromUtf8(this.kaiheilistIcon_);
        }

        private void setKaiheilistIcon(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.bitField0_ |= 0x00001000;
            this.kaiheilistIcon_ = value;
        }

        private void clearKaiheilistIcon() {
            this.bitField0_ = (this.bitField0_ & ~0x00001000);
            this.kaiheilistIcon_ = getDefaultInstance().getKaiheilistIcon();
        }

        private void setKaiheilistIconBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.bitField0_ |= 0x00001000;
            this.kaiheilistIcon_ = value.toStringUtf8();
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Only fields whose presence bit is set are written, in field-number order. Unknown
            // fields, including any unrecognised type numbers, are appended last.
            if (((this.bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt32(1, this.gameId_);
            }
            if (((this.bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeString(2, getGameName());
            }
            if (((this.bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeString(3, getImageUrl());
            }
            if (((this.bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeInt32(4, this.isShown_);
            }
            if (((this.bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeInt32(5, this.order_);
            }
            if (((this.bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeString(6, getIosMinVersion());
            }
            if (((this.bitField0_ & 0x00000040) == 0x00000040)) {
                output.writeString(7, getAndroidMinVersion());
            }
            if (((this.bitField0_ & 0x00000080) == 0x00000080)) {
                output.writeEnum(8, this.type_);
            }
            if (((this.bitField0_ & 0x00000100) == 0x00000100)) {
                output.writeString(9, getUrl());
            }
            if (((this.bitField0_ & 0x00000200) == 0x00000200)) {
                output.writeString(10, getIcon());
            }
            if (((this.bitField0_ & 0x00000400) == 0x00000400)) {
                output.writeString(11, getCurWebVersion());
            }
            if (((this.bitField0_ & 0x00000800) == 0x00000800)) {
                output.writeString(12, getMinWebVersion());
            }
            if (((this.bitField0_ & 0x00001000) == 0x00001000)) {
                output.writeString(13, getKaiheilistIcon());
            }
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // The size is cached in memoizedSerializedSize, with -1 meaning not yet computed. The
            // cache is only correct while the message does not change afterwards. The setters here
            // are private and are reached through the Builder's copyOnWrite.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            // Each field's presence bit decides whether it counts, exactly as in writeTo. A field
            // set to its default value, such as 0 or "", is still written and still counted.
            if (((this.bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream.computeInt32Size(1, this.gameId_);
            }
            if (((this.bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream.computeStringSize(2, getGameName());
            }
            if (((this.bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream.computeStringSize(3, getImageUrl());
            }
            if (((this.bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream.computeInt32Size(4, this.isShown_);
            }
            if (((this.bitField0_ & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream.computeInt32Size(5, this.order_);
            }
            if (((this.bitField0_ & 0x00000020) == 0x00000020)) {
                size += CodedOutputStream.computeStringSize(6, getIosMinVersion());
            }
            if (((this.bitField0_ & 0x00000040) == 0x00000040)) {
                size += CodedOutputStream.computeStringSize(7, getAndroidMinVersion());
            }
            if (((this.bitField0_ & 0x00000080) == 0x00000080)) {
                size += CodedOutputStream.computeEnumSize(8, this.type_);
            }
            if (((this.bitField0_ & 0x00000100) == 0x00000100)) {
                size += CodedOutputStream.computeStringSize(9, getUrl());
            }
            if (((this.bitField0_ & 0x00000200) == 0x00000200)) {
                size += CodedOutputStream.computeStringSize(10, getIcon());
            }
            if (((this.bitField0_ & 0x00000400) == 0x00000400)) {
                size += CodedOutputStream.computeStringSize(11, getCurWebVersion());
            }
            if (((this.bitField0_ & 0x00000800) == 0x00000800)) {
                size += CodedOutputStream.computeStringSize(12, getMinWebVersion());
            }
            if (((this.bitField0_ & 0x00001000) == 0x00001000)) {
                size += CodedOutputStream.computeStringSize(13, getKaiheilistIcon());
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static GameListConf parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static GameListConf parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static GameListConf parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static GameListConf parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static GameListConf parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static GameListConf parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static GameListConf parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static GameListConf parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static GameListConf parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static GameListConf parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static GameListConf.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static GameListConf.Builder newBuilder(GameListConf prototype) {
            // Starts from the empty default and merges in the prototype. Only fields set in the
            // prototype become set here, together with its unknown fields.
            return ((GameListConf.Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new GameListConf();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    GameListConf other = (GameListConf) arg1;
                    gameId_ = visitor.visitInt(hasGameId(), gameId_, other.hasGameId(), other.gameId_);
                    gameName_ = visitor.visitString(hasGameName(), gameName_, other.hasGameName(), other.gameName_);
                    imageUrl_ = visitor.visitString(hasImageUrl(), imageUrl_, other.hasImageUrl(), other.imageUrl_);
                    isShown_ = visitor.visitInt(hasIsShown(), isShown_, other.hasIsShown(), other.isShown_);
                    order_ = visitor.visitInt(hasOrder(), order_, other.hasOrder(), other.order_);
                    iosMinVersion_ = visitor.visitString(hasIosMinVersion(), iosMinVersion_,
                            other.hasIosMinVersion(), other.iosMinVersion_);
                    androidMinVersion_ = visitor.visitString(hasAndroidMinVersion(), androidMinVersion_,
                            other.hasAndroidMinVersion(), other.androidMinVersion_);
                    type_ = visitor.visitInt(hasType(), type_, other.hasType(), other.type_);
                    url_ = visitor.visitString(hasUrl(), url_, other.hasUrl(), other.url_);
                    icon_ = visitor.visitString(hasIcon(), icon_, other.hasIcon(), other.icon_);
                    curWebVersion_ = visitor.visitString(hasCurWebVersion(), curWebVersion_,
                            other.hasCurWebVersion(), other.curWebVersion_);
                    minWebVersion_ = visitor.visitString(hasMinWebVersion(), minWebVersion_,
                            other.hasMinWebVersion(), other.minWebVersion_);
                    kaiheilistIcon_ = visitor.visitString(hasKaiheilistIcon(), kaiheilistIcon_,
                            other.hasKaiheilistIcon(), other.kaiheilistIcon_);
                    // A merge ORs in the other message's presence bits, so a field set on either
                    // side stays set. Any other visitor leaves bitField0_ as it is.
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        this.bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 8: {
                                    this.bitField0_ |= 0x00000001;
                                    this.gameId_ = input.readInt32();
                                    break;
                                }
                                case 18: {
                                    // The string is read before the presence bit is set. If the
                                    // read fails, the field is left neither set nor changed.
                                    String s = input.readString();
                                    this.bitField0_ |= 0x00000002;
                                    this.gameName_ = s;
                                    break;
                                }
                                case 26: {
                                    String s = input.readString();
                                    this.bitField0_ |= 0x00000004;
                                    this.imageUrl_ = s;
                                    break;
                                }
                                case 32: {
                                    this.bitField0_ |= 0x00000008;
                                    this.isShown_ = input.readInt32();
                                    break;
                                }
                                case 40: {
                                    this.bitField0_ |= 0x00000010;
                                    this.order_ = input.readInt32();
                                    break;
                                }
                                case 50: {
                                    String s = input.readString();
                                    this.bitField0_ |= 0x00000020;
                                    this.iosMinVersion_ = s;
                                    break;
                                }
                                case 58: {
                                    String s = input.readString();
                                    this.bitField0_ |= 0x00000040;
                                    this.androidMinVersion_ = s;
                                    break;
                                }
                                // Tag 64 is field 8 as a varint. A number that ResGameListType
                                // does not know is not stored in type_, and hasType stays false.
                                // Instead it is kept among the unknown fields, so it is written
                                // back out unchanged by unknownFields.writeTo.
                                case 64: {
                                    int rawValue = input.readEnum();
                                    if (ResGameListType.forNumber(rawValue) == null) {
                                        // unknown enum values are kept as unknown fields
                                        super.mergeVarintField(8, rawValue);
                                    } else {
                                        this.bitField0_ |= 0x00000080;
                                        this.type_ = rawValue;
                                    }
                                    break;
                                }
                                case 74: {
                                    String s = input.readString();
                                    this.bitField0_ |= 0x00000100;
                                    this.url_ = s;
                                    break;
                                }
                                case 82: {
                                    String s = input.readString();
                                    this.bitField0_ |= 0x00000200;
                                    this.icon_ = s;
                                    break;
                                }
                                case 90: {
                                    String s = input.readString();
                                    this.bitField0_ |= 0x00000400;
                                    this.curWebVersion_ = s;
                                    break;
                                }
                                case 98: {
                                    String s = input.readString();
                                    this.bitField0_ |= 0x00000800;
                                    this.minWebVersion_ = s;
                                    break;
                                }
                                case 106: {
                                    String s = input.readString();
                                    this.bitField0_ |= 0x00001000;
                                    this.kaiheilistIcon_ = s;
                                    break;
                                }
                                default: {
                                    // Unknown tags are kept among the unknown fields, so they are
                                    // written back out unchanged. A false return means an
                                    // end-group tag, which ends this message.
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Parse errors leave through a RuntimeException that wraps the
                            // protobuf exception. That exception carries this partly filled
                            // message, so the fields read before the failure can still be
                            // inspected.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // A plain I/O failure is converted to InvalidProtocolBufferException,
                            // so callers see one exception type. Its message text is kept.
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                // Lazily creates one parser per class using double-checked locking. PARSER is
                // volatile, so other threads see a fully built parser.
                case GET_PARSER: {
                    com.google.protobuf.Parser<GameListConf> parser = PARSER;
                    // The second read inside the lock stops two threads that both saw null from
                    // each creating a parser.
                    if (parser == null) {
                        synchronized (GameListConf.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new DefaultInstanceBasedParser<GameListConf>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
            }
            // Any method kind not handled above is rejected.
            throw new UnsupportedOperationException();
        }

        /**
         * Shared immutable template. Builders start from it, and parsing uses it as the prototype.
         * It must never be changed after the static block freezes it.
         */
        private static final GameListConf DEFAULT_INSTANCE;

        static {
            // The field is assigned before makeImmutable runs. makeImmutable can reach code that
            // reads DEFAULT_INSTANCE, for example getDefaultInstance() in the clear methods.
            GameListConf defaultInstance = new GameListConf();
            DEFAULT_INSTANCE = defaultInstance;
            defaultInstance.makeImmutable();
        }

        public static GameListConf getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<GameListConf> PARSER;

        public static com.google.protobuf.Parser<GameListConf> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Every setter calls copyOnWrite before changing the instance. A message that has already
         * been built is then never changed by later builder calls.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<GameListConf, GameListConf.Builder> implements GameListConfOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public boolean hasGameId() {
                return instance.hasGameId();
            }

            @Override
            public int getGameId() {
                return instance.getGameId();
            }

            /**
             * copyOnWrite must come first. Without it the change would reach a message already
             * returned by build().
             */
            public GameListConf.Builder setGameId(int value) {
                copyOnWrite();
                instance.setGameId(value);
                return this;
            }

            public GameListConf.Builder clearGameId() {
                copyOnWrite();
                instance.clearGameId();
                return this;
            }

            @Override
            public boolean hasGameName() {
                return instance.hasGameName();
            }

            @Override
            public String getGameName() {
                return instance.getGameName();
            }

            @Override
            public ByteString getGameNameBytes() {
                return instance.getGameNameBytes();
            }

            public GameListConf.Builder setGameName(String value) {
                copyOnWrite();
                instance.setGameName(value);
                return this;
            }

            public GameListConf.Builder clearGameName() {
                copyOnWrite();
                instance.clearGameName();
                return this;
            }

            public GameListConf.Builder setGameNameBytes(ByteString value) {
                copyOnWrite();
                instance.setGameNameBytes(value);
                return this;
            }

            @Override
            public boolean hasImageUrl() {
                return instance.hasImageUrl();
            }

            @Override
            public String getImageUrl() {
                return instance.getImageUrl();
            }

            @Override
            public ByteString getImageUrlBytes() {
                return instance.getImageUrlBytes();
            }

            public GameListConf.Builder setImageUrl(String value) {
                copyOnWrite();
                instance.setImageUrl(value);
                return this;
            }

            public GameListConf.Builder clearImageUrl() {
                copyOnWrite();
                instance.clearImageUrl();
                return this;
            }

            public GameListConf.Builder setImageUrlBytes(ByteString value) {
                copyOnWrite();
                instance.setImageUrlBytes(value);
                return this;
            }

            @Override
            public boolean hasIsShown() {
                return instance.hasIsShown();
            }

            @Override
            public int getIsShown() {
                return instance.getIsShown();
            }

            public GameListConf.Builder setIsShown(int value) {
                copyOnWrite();
                instance.setIsShown(value);
                return this;
            }

            public GameListConf.Builder clearIsShown() {
                copyOnWrite();
                instance.clearIsShown();
                return this;
            }

            @Override
            public boolean hasOrder() {
                return instance.hasOrder();
            }

            @Override
            public int getOrder() {
                return instance.getOrder();
            }

            public GameListConf.Builder setOrder(int value) {
                copyOnWrite();
                instance.setOrder(value);
                return this;
            }

            public GameListConf.Builder clearOrder() {
                copyOnWrite();
                instance.clearOrder();
                return this;
            }

            @Override
            public boolean hasIosMinVersion() {
                return instance.hasIosMinVersion();
            }

            @Override
            public String getIosMinVersion() {
                return instance.getIosMinVersion();
            }

            @Override
            public ByteString getIosMinVersionBytes() {
                return instance.getIosMinVersionBytes();
            }

            public GameListConf.Builder setIosMinVersion(String value) {
                copyOnWrite();
                instance.setIosMinVersion(value);
                return this;
            }

            public GameListConf.Builder clearIosMinVersion() {
                copyOnWrite();
                instance.clearIosMinVersion();
                return this;
            }

            public GameListConf.Builder setIosMinVersionBytes(ByteString value) {
                copyOnWrite();
                instance.setIosMinVersionBytes(value);
                return this;
            }

            @Override
            public boolean hasAndroidMinVersion() {
                return instance.hasAndroidMinVersion();
            }

            @Override
            public String getAndroidMinVersion() {
                return instance.getAndroidMinVersion();
            }

            @Override
            public ByteString getAndroidMinVersionBytes() {
                return instance.getAndroidMinVersionBytes();
            }

            public GameListConf.Builder setAndroidMinVersion(String value) {
                copyOnWrite();
                instance.setAndroidMinVersion(value);
                return this;
            }

            public GameListConf.Builder clearAndroidMinVersion() {
                copyOnWrite();
                instance.clearAndroidMinVersion();
                return this;
            }

            public GameListConf.Builder setAndroidMinVersionBytes(ByteString value) {
                copyOnWrite();
                instance.setAndroidMinVersionBytes(value);
                return this;
            }

            @Override
            public boolean hasType() {
                return instance.hasType();
            }

            @Override
            public ResGameListType getType() {
                return instance.getType();
            }

            public GameListConf.Builder setType(ResGameListType value) {
                copyOnWrite();
                instance.setType(value);
                return this;
            }

            public GameListConf.Builder clearType() {
                copyOnWrite();
                instance.clearType();
                return this;
            }

            @Override
            public boolean hasUrl() {
                return instance.hasUrl();
            }

            @Override
            public String getUrl() {
                return instance.getUrl();
            }

            @Override
            public ByteString getUrlBytes() {
                return instance.getUrlBytes();
            }

            public GameListConf.Builder setUrl(String value) {
                copyOnWrite();
                instance.setUrl(value);
                return this;
            }

            public GameListConf.Builder clearUrl() {
                copyOnWrite();
                instance.clearUrl();
                return this;
            }

            public GameListConf.Builder setUrlBytes(ByteString value) {
                copyOnWrite();
                instance.setUrlBytes(value);
                return this;
            }

            @Override
            public boolean hasIcon() {
                return instance.hasIcon();
            }

            @Override
            public String getIcon() {
                return instance.getIcon();
            }

            @Override
            public ByteString getIconBytes() {
                return instance.getIconBytes();
            }

            public GameListConf.Builder setIcon(String value) {
                copyOnWrite();
                instance.setIcon(value);
                return this;
            }

            public GameListConf.Builder clearIcon() {
                copyOnWrite();
                instance.clearIcon();
                return this;
            }

            public GameListConf.Builder setIconBytes(ByteString value) {
                copyOnWrite();
                instance.setIconBytes(value);
                return this;
            }

            @Override
            public boolean hasCurWebVersion() {
                return instance.hasCurWebVersion();
            }

            @Override
            public String getCurWebVersion() {
                return instance.getCurWebVersion();
            }

            @Override
            public ByteString getCurWebVersionBytes() {
                return instance.getCurWebVersionBytes();
            }

            public GameListConf.Builder setCurWebVersion(String value) {
                copyOnWrite();
                instance.setCurWebVersion(value);
                return this;
            }

            public GameListConf.Builder clearCurWebVersion() {
                copyOnWrite();
                instance.clearCurWebVersion();
                return this;
            }

            public GameListConf.Builder setCurWebVersionBytes(ByteString value) {
                copyOnWrite();
                instance.setCurWebVersionBytes(value);
                return this;
            }

            @Override
            public boolean hasMinWebVersion() {
                return instance.hasMinWebVersion();
            }

            @Override
            public String getMinWebVersion() {
                return instance.getMinWebVersion();
            }

            @Override
            public ByteString getMinWebVersionBytes() {
                return instance.getMinWebVersionBytes();
            }

            public GameListConf.Builder setMinWebVersion(String value) {
                copyOnWrite();
                instance.setMinWebVersion(value);
                return this;
            }

            public GameListConf.Builder clearMinWebVersion() {
                copyOnWrite();
                instance.clearMinWebVersion();
                return this;
            }

            public GameListConf.Builder setMinWebVersionBytes(ByteString value) {
                copyOnWrite();
                instance.setMinWebVersionBytes(value);
                return this;
            }

            @Override
            public boolean hasKaiheilistIcon() {
                return instance.hasKaiheilistIcon();
            }

            @Override
            public String getKaiheilistIcon() {
                return instance.getKaiheilistIcon();
            }

            @Override
            public ByteString getKaiheilistIconBytes() {
                return instance.getKaiheilistIconBytes();
            }

            public GameListConf.Builder setKaiheilistIcon(String value) {
                copyOnWrite();
                instance.setKaiheilistIcon(value);
                return this;
            }

            public GameListConf.Builder clearKaiheilistIcon() {
                copyOnWrite();
                instance.clearKaiheilistIcon();
                return this;
            }

            public GameListConf.Builder setKaiheilistIconBytes(ByteString value) {
                copyOnWrite();
                instance.setKaiheilistIconBytes(value);
                return this;
            }
        }
    }

    public interface GameListConfListOrBuilder extends MessageLiteOrBuilder {
        java.util.List<GameListConf> getListDataList();

        GameListConf getListData(int index);

        int getListDataCount();
    }

    /**
     * A repeated wrapper around GameListConf entries, all under field 1. Entries are kept in wire
     * order. Duplicates are kept.
     */
    public static final class GameListConfList extends GeneratedMessageLite<GameListConfList, GameListConfList.Builder> implements GameListConfListOrBuilder {
        public static final int LIST_DATA_FIELD_NUMBER = 1;
        private Internal.ProtobufList<GameListConf> listData_ = emptyProtobufList();

        private GameListConfList() {
        }

        @Override
        public java.util.List<GameListConf> getListDataList() {
            return listData_;
        }

        public java.util.List<? extends GameListConfOrBuilder> getListDataOrBuilderList() {
            return listData_;
        }

        @Override
        public int getListDataCount() {
            return listData_.size();
        }

        @Override
        public GameListConf getListData(int index) {
            return listData_.get(index);
        }

        public GameListConfOrBuilder getListDataOrBuilder(int index) {
            return listData_.get(index);
        }

        /**
         * Copy-on-first-write. The list may be the shared empty list or a frozen one taken from a
         * built message. Modifying it in place would change other messages.
         */
        private void ensureListDataIsMutable() {
            Internal.ProtobufList<GameListConf> tmp = listData_;
            if (!tmp.isModifiable()) {
                listData_ =
                        GeneratedMessageLite.mutableCopy(tmp);
            }
        }

        private void setListData(
                int index, GameListConf value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureListDataIsMutable();
            listData_.set(index, value);
        }

        /**
         * Builds the nested builder at the moment of the call. Later changes to that builder do
         * not reach this list. A null builder fails on build().
         */
        private void setListData(
                int index, GameListConf.Builder builderForValue) {
            ensureListDataIsMutable();
            listData_.set(index, builderForValue.build());
        }

        private void addListData(GameListConf value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureListDataIsMutable();
            listData_.add(value);
        }

        private void addListData(
                int index, GameListConf value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureListDataIsMutable();
            listData_.add(index, value);
        }

        private void addListData(
                GameListConf.Builder builderForValue) {
            ensureListDataIsMutable();
            listData_.add(builderForValue.build());
        }

        private void addListData(
                int index, GameListConf.Builder builderForValue) {
            ensureListDataIsMutable();
            listData_.add(index, builderForValue.build());
        }

        /**
         * All the values are added to this list. A null element is expected to be rejected by
         * AbstractMessageLite.addAll.
         */
        private void addAllListData(
                Iterable<? extends GameListConf> values) {
            ensureListDataIsMutable();
            AbstractMessageLite.addAll(
                    values, listData_);
        }

        /**
         * Replaces the list with the shared empty list rather than clearing the old list in place.
         * The old list may belong to another message.
         */
        private void clearListData() {
            listData_ = emptyProtobufList();
        }

        private void removeListData(int index) {
            ensureListDataIsMutable();
            listData_.remove(index);
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // One length-delimited entry per element, all under field 1, in list order. An empty
            // list writes nothing except the unknown fields.
            for (int i = 0; i < listData_.size(); i++) {
                output.writeMessage(1, listData_.get(i));
            }
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            // Each element adds its tag, a length prefix and its own memoised size.
            for (int i = 0; i < listData_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(1, listData_.get(i));
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static GameListConfList parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static GameListConfList parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static GameListConfList parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static GameListConfList parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static GameListConfList parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static GameListConfList parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static GameListConfList parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static GameListConfList parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static GameListConfList parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static GameListConfList parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static GameListConfList.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static GameListConfList.Builder newBuilder(GameListConfList prototype) {
            return ((GameListConfList.Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new GameListConfList();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                // Freezes the repeated list, so a built message cannot be changed through the list
                // returned by getListDataList.
                case MAKE_IMMUTABLE: {
                    listData_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    GameListConfList other = (GameListConfList) arg1;
                    listData_ = visitor.visitList(listData_, other.listData_);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Tag 10 is field 1 with wire type 2, a length-delimited nested
                                // message. Each occurrence appends one element.
                                case 10: {
                                    // The list may be frozen or shared, so it is copied before the
                                    // first append.
                                    if (!listData_.isModifiable()) {
                                        listData_ = GeneratedMessageLite.mutableCopy(listData_);
                                    }
                                    // The registry is passed down so that nested messages are
                                    // parsed under the same extension settings.
                                    listData_.add(input.readMessage(GameListConf.parser(), extensionRegistry));
                                    break;
                                }
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<GameListConfList> parser = PARSER;
                    if (parser == null) {
                        synchronized (GameListConfList.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new DefaultInstanceBasedParser<GameListConfList>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
            }
            throw new UnsupportedOperationException();
        }

        private static final GameListConfList DEFAULT_INSTANCE;

        static {
            // The field is assigned before freezing. MAKE_IMMUTABLE then freezes the empty list,
            // so the default instance can never gain elements.
            GameListConfList defaultInstance = new GameListConfList();
            DEFAULT_INSTANCE = defaultInstance;
            defaultInstance.makeImmutable();
        }

        public static GameListConfList getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<GameListConfList> PARSER;

        public static com.google.protobuf.Parser<GameListConfList> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static final class Builder extends GeneratedMessageLite.Builder<GameListConfList, GameListConfList.Builder> implements GameListConfListOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            /**
             * Wrapped so that callers cannot change the builder's list directly. All changes must
             * go through copyOnWrite.
             */
            @Override
            public java.util.List<GameListConf> getListDataList() {
                return java.util.Collections.unmodifiableList(instance.getListDataList());
            }

            @Override
            public int getListDataCount() {
                return instance.getListDataCount();
            }

            @Override
            public GameListConf getListData(int index) {
                return instance.getListData(index);
            }

            public GameListConfList.Builder setListData(int index, GameListConf value) {
                copyOnWrite();
                instance.setListData(index, value);
                return this;
            }

            public GameListConfList.Builder setListData(
                    int index, GameListConf.Builder builderForValue) {
                copyOnWrite();
                instance.setListData(index, builderForValue);
                return this;
            }

            public GameListConfList.Builder addListData(GameListConf value) {
                copyOnWrite();
                instance.addListData(value);
                return this;
            }

            public GameListConfList.Builder addListData(
                    int index, GameListConf value) {
                copyOnWrite();
                instance.addListData(index, value);
                return this;
            }

            public GameListConfList.Builder addListData(
                    GameListConf.Builder builderForValue) {
                copyOnWrite();
                instance.addListData(builderForValue);
                return this;
            }

            public GameListConfList.Builder addListData(
                    int index, GameListConf.Builder builderForValue) {
                copyOnWrite();
                instance.addListData(index, builderForValue);
                return this;
            }

            public GameListConfList.Builder addAllListData(
                    Iterable<? extends GameListConf> values) {
                copyOnWrite();
                instance.addAllListData(values);
                return this;
            }

            public GameListConfList.Builder clearListData() {
                copyOnWrite();
                instance.clearListData();
                return this;
            }

            public GameListConfList.Builder removeListData(int index) {
                copyOnWrite();
                instance.removeListData(index);
                return this;
            }
        }
    }

    public interface DrawGuessDictConfListOrBuilder extends MessageLiteOrBuilder {
        java.util.List<DrawGuessDictConf> getListDataList();

        DrawGuessDictConf getListData(int index);

        int getListDataCount();
    }

    /**
     * A repeated wrapper around DrawGuessDictConf entries, all under field 1. Entries keep their
     * wire order.
     */
    public static final class DrawGuessDictConfList extends GeneratedMessageLite<DrawGuessDictConfList, DrawGuessDictConfList.Builder> implements DrawGuessDictConfListOrBuilder {
        public static final int LIST_DATA_FIELD_NUMBER = 1;
        private Internal.ProtobufList<DrawGuessDictConf> listData_ = emptyProtobufList();

        private DrawGuessDictConfList() {
        }

        @Override
        public java.util.List<DrawGuessDictConf> getListDataList() {
            return listData_;
        }

        public java.util.List<? extends DrawGuessDictConfOrBuilder> getListDataOrBuilderList() {
            return listData_;
        }

        @Override
        public int getListDataCount() {
            return listData_.size();
        }

        @Override
        public DrawGuessDictConf getListData(int index) {
            return listData_.get(index);
        }

        public DrawGuessDictConfOrBuilder getListDataOrBuilder(int index) {
            return listData_.get(index);
        }

        /**
         * Copy-on-first-write. The list may be shared or frozen.
         */
        private void ensureListDataIsMutable() {
            Internal.ProtobufList<DrawGuessDictConf> tmp = listData_;
            if (!tmp.isModifiable()) {
                listData_ =
                        GeneratedMessageLite.mutableCopy(tmp);
            }
        }

        private void setListData(
                int index, DrawGuessDictConf value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureListDataIsMutable();
            listData_.set(index, value);
        }

        private void setListData(
                int index, DrawGuessDictConf.Builder builderForValue) {
            ensureListDataIsMutable();
            listData_.set(index, builderForValue.build());
        }

        private void addListData(DrawGuessDictConf value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureListDataIsMutable();
            listData_.add(value);
        }

        private void addListData(
                int index, DrawGuessDictConf value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureListDataIsMutable();
            listData_.add(index, value);
        }

        private void addListData(
                DrawGuessDictConf.Builder builderForValue) {
            ensureListDataIsMutable();
            listData_.add(builderForValue.build());
        }

        private void addListData(
                int index, DrawGuessDictConf.Builder builderForValue) {
            ensureListDataIsMutable();
            listData_.add(index, builderForValue.build());
        }

        private void addAllListData(
                Iterable<? extends DrawGuessDictConf> values) {
            ensureListDataIsMutable();
            AbstractMessageLite.addAll(
                    values, listData_);
        }

        private void clearListData() {
            listData_ = emptyProtobufList();
        }

        private void removeListData(int index) {
            ensureListDataIsMutable();
            listData_.remove(index);
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            for (int i = 0; i < listData_.size(); i++) {
                output.writeMessage(1, listData_.get(i));
            }
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            for (int i = 0; i < listData_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(1, listData_.get(i));
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static DrawGuessDictConfList parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static DrawGuessDictConfList parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static DrawGuessDictConfList parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static DrawGuessDictConfList parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static DrawGuessDictConfList parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static DrawGuessDictConfList parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static DrawGuessDictConfList parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static DrawGuessDictConfList parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static DrawGuessDictConfList parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static DrawGuessDictConfList parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static DrawGuessDictConfList.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static DrawGuessDictConfList.Builder newBuilder(DrawGuessDictConfList prototype) {
            return ((DrawGuessDictConfList.Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new DrawGuessDictConfList();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    listData_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    DrawGuessDictConfList other = (DrawGuessDictConfList) arg1;
                    listData_ = visitor.visitList(listData_, other.listData_);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 10: {
                                    if (!listData_.isModifiable()) {
                                        listData_ = GeneratedMessageLite.mutableCopy(listData_);
                                    }
                                    listData_.add(input.readMessage(DrawGuessDictConf.parser(), extensionRegistry));
                                    break;
                                }
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<DrawGuessDictConfList> parser = PARSER;
                    if (parser == null) {
                        synchronized (DrawGuessDictConfList.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new DefaultInstanceBasedParser<DrawGuessDictConfList>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
            }
            throw new UnsupportedOperationException();
        }

        private static final DrawGuessDictConfList DEFAULT_INSTANCE;

        static {
            // The field is assigned before freezing. MAKE_IMMUTABLE then freezes the list, so the
            // shared default stays empty.
            DrawGuessDictConfList defaultInstance = new DrawGuessDictConfList();
            DEFAULT_INSTANCE = defaultInstance;
            defaultInstance.makeImmutable();
        }

        public static DrawGuessDictConfList getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<DrawGuessDictConfList> PARSER;

        public static com.google.protobuf.Parser<DrawGuessDictConfList> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static final class Builder extends GeneratedMessageLite.Builder<DrawGuessDictConfList, DrawGuessDictConfList.Builder> implements DrawGuessDictConfListOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public java.util.List<DrawGuessDictConf> getListDataList() {
                return java.util.Collections.unmodifiableList(instance.getListDataList());
            }

            @Override
            public int getListDataCount() {
                return instance.getListDataCount();
            }

            @Override
            public DrawGuessDictConf getListData(int index) {
                return instance.getListData(index);
            }

            public DrawGuessDictConfList.Builder setListData(int index, DrawGuessDictConf value) {
                copyOnWrite();
                instance.setListData(index, value);
                return this;
            }

            public DrawGuessDictConfList.Builder setListData(
                    int index, DrawGuessDictConf.Builder builderForValue) {
                copyOnWrite();
                instance.setListData(index, builderForValue);
                return this;
            }

            public DrawGuessDictConfList.Builder addListData(DrawGuessDictConf value) {
                copyOnWrite();
                instance.addListData(value);
                return this;
            }

            public DrawGuessDictConfList.Builder addListData(
                    int index, DrawGuessDictConf value) {
                copyOnWrite();
                instance.addListData(index, value);
                return this;
            }

            public DrawGuessDictConfList.Builder addListData(
                    DrawGuessDictConf.Builder builderForValue) {
                copyOnWrite();
                instance.addListData(builderForValue);
                return this;
            }

            public DrawGuessDictConfList.Builder addListData(
                    int index, DrawGuessDictConf.Builder builderForValue) {
                copyOnWrite();
                instance.addListData(index, builderForValue);
                return this;
            }

            public DrawGuessDictConfList.Builder addAllListData(
                    Iterable<? extends DrawGuessDictConf> values) {
                copyOnWrite();
                instance.addAllListData(values);
                return this;
            }

            public DrawGuessDictConfList.Builder clearListData() {
                copyOnWrite();
                instance.clearListData();
                return this;
            }

            public DrawGuessDictConfList.Builder removeListData(int index) {
                copyOnWrite();
                instance.removeListData(index);
                return this;
            }
        }
    }

    public interface DrawGuessDictConfOrBuilder extends MessageLiteOrBuilder {
        boolean hasId();

        int getId();

        boolean hasWord();

        String getWord();

        ByteString getWordBytes();

        boolean hasCharNum();

        int getCharNum();

        boolean hasHint();

        String getHint();

        ByteString getHintBytes();
    }

    /**
     * A dictionary entry with id, word, char_num and hint, each optional.
     */
    public static final class DrawGuessDictConf extends GeneratedMessageLite<DrawGuessDictConf, DrawGuessDictConf.Builder> implements DrawGuessDictConfOrBuilder {
        /**
         * Presence bits: 0x1 is id, 0x2 is word, 0x4 is char_num, 0x8 is hint.
         */
        private int bitField0_;
        public static final int ID_FIELD_NUMBER = 1;
        private int id_;
        public static final int WORD_FIELD_NUMBER = 2;
        private String word_ = "";
        public static final int CHAR_NUM_FIELD_NUMBER = 3;
        private int charNum_;
        public static final int HINT_FIELD_NUMBER = 4;
        private String hint_ = "";

        private DrawGuessDictConf() {
        }

        @Override
        public boolean hasId() {
            return ((this.bitField0_ & 0x00000001) == 0x00000001);
        }

        @Override
        public int getId() {
            return this.id_;
        }

        private void setId(int value) {
            this.bitField0_ |= 0x00000001;
            this.id_ = value;
        }

        private void clearId() {
            this.bitField0_ = (this.bitField0_ & ~0x00000001);
            this.id_ = 0;
        }

        @Override
        public boolean hasWord() {
            return ((this.bitField0_ & 0x00000002) == 0x00000002);
        }

        @Override
        public String getWord() {
            return this.word_;
        }

        @Override
        public ByteString getWordBytes() {
            return ByteString.copyFromUtf8(this.word_);
        }

        private void setWord(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.bitField0_ |= 0x00000002;
            this.word_ = value;
        }

        private void clearWord() {
            this.bitField0_ = (this.bitField0_ & ~0x00000002);
            this.word_ = getDefaultInstance().getWord();
        }

        private void setWordBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.bitField0_ |= 0x00000002;
            this.word_ = value.toStringUtf8();
        }

        @Override
        public boolean hasCharNum() {
            return ((this.bitField0_ & 0x00000004) == 0x00000004);
        }

        @Override
        public int getCharNum() {
            return this.charNum_;
        }

        private void setCharNum(int value) {
            this.bitField0_ |= 0x00000004;
            this.charNum_ = value;
        }

        private void clearCharNum() {
            this.bitField0_ = (this.bitField0_ & ~0x00000004);
            this.charNum_ = 0;
        }

        @Override
        public boolean hasHint() {
            return ((this.bitField0_ & 0x00000008) == 0x00000008);
        }

        @Override
        public String getHint() {
            return this.hint_;
        }

        @Override
        public ByteString getHintBytes() {
            return ByteString.copyFromUtf8(this.hint_);
        }

        private void setHint(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.bitField0_ |= 0x00000008;
            this.hint_ = value;
        }

        private void clearHint() {
            this.bitField0_ = (this.bitField0_ & ~0x00000008);
            this.hint_ = getDefaultInstance().getHint();
        }

        private void setHintBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.bitField0_ |= 0x00000008;
            this.hint_ = value.toStringUtf8();
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (((this.bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt32(1, this.id_);
            }
            if (((this.bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeString(2, getWord());
            }
            if (((this.bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeInt32(3, this.charNum_);
            }
            if (((this.bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeString(4, getHint());
            }
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((this.bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream.computeInt32Size(1, this.id_);
            }
            if (((this.bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream.computeStringSize(2, getWord());
            }
            if (((this.bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream.computeInt32Size(3, this.charNum_);
            }
            if (((this.bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream.computeStringSize(4, getHint());
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static DrawGuessDictConf parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static DrawGuessDictConf parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static DrawGuessDictConf parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static DrawGuessDictConf parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static DrawGuessDictConf parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static DrawGuessDictConf parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static DrawGuessDictConf parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static DrawGuessDictConf parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static DrawGuessDictConf parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static DrawGuessDictConf parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static DrawGuessDictConf.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static DrawGuessDictConf.Builder newBuilder(DrawGuessDictConf prototype) {
            return ((DrawGuessDictConf.Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new DrawGuessDictConf();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    DrawGuessDictConf other = (DrawGuessDictConf) arg1;
                    id_ = visitor.visitInt(hasId(), id_, other.hasId(), other.id_);
                    word_ = visitor.visitString(hasWord(), word_, other.hasWord(), other.word_);
                    charNum_ = visitor.visitInt(hasCharNum(), charNum_, other.hasCharNum(), other.charNum_);
                    hint_ = visitor.visitString(hasHint(), hint_, other.hasHint(), other.hint_);
                    // A merge ORs in the other message's presence bits, so a field set on either
                    // side stays set.
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        this.bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 8: {
                                    this.bitField0_ |= 0x00000001;
                                    this.id_ = input.readInt32();
                                    break;
                                }
                                case 18: {
                                    String s = input.readString();
                                    this.bitField0_ |= 0x00000002;
                                    this.word_ = s;
                                    break;
                                }
                                case 24: {
                                    this.bitField0_ |= 0x00000004;
                                    this.charNum_ = input.readInt32();
                                    break;
                                }
                                case 34: {
                                    String s = input.readString();
                                    this.bitField0_ |= 0x00000008;
                                    this.hint_ = s;
                                    break;
                                }
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<DrawGuessDictConf> parser = PARSER;
                    if (parser == null) {
                        synchronized (DrawGuessDictConf.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new DefaultInstanceBasedParser<DrawGuessDictConf>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
            }
            throw new UnsupportedOperationException();
        }

        private static final DrawGuessDictConf DEFAULT_INSTANCE;

        static {
            // The field is assigned before freezing.
            DrawGuessDictConf defaultInstance = new DrawGuessDictConf();
            DEFAULT_INSTANCE = defaultInstance;
            defaultInstance.makeImmutable();
        }

        public static DrawGuessDictConf getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<DrawGuessDictConf> PARSER;

        public static com.google.protobuf.Parser<DrawGuessDictConf> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static final class Builder extends GeneratedMessageLite.Builder<DrawGuessDictConf, DrawGuessDictConf.Builder> implements DrawGuessDictConfOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public boolean hasId() {
                return instance.hasId();
            }

            @Override
            public int getId() {
                return instance.getId();
            }

            public DrawGuessDictConf.Builder setId(int value) {
                copyOnWrite();
                instance.setId(value);
                return this;
            }

            public DrawGuessDictConf.Builder clearId() {
                copyOnWrite();
                instance.clearId();
                return this;
            }

            @Override
            public boolean hasWord() {
                return instance.hasWord();
            }

            @Override
            public String getWord() {
                return instance.getWord();
            }

            @Override
            public ByteString getWordBytes() {
                return instance.getWordBytes();
            }

            public DrawGuessDictConf.Builder setWord(String value) {
                copyOnWrite();
                instance.setWord(value);
                return this;
            }

            public DrawGuessDictConf.Builder clearWord() {
                copyOnWrite();
                instance.clearWord();
                return this;
            }

            public DrawGuessDictConf.Builder setWordBytes(ByteString value) {
                copyOnWrite();
                instance.setWordBytes(value);
                return this;
            }

            @Override
            public boolean hasCharNum() {
                return instance.hasCharNum();
            }

            @Override
            public int getCharNum() {
                return instance.getCharNum();
            }

            public DrawGuessDictConf.Builder setCharNum(int value) {
                copyOnWrite();
                instance.setCharNum(value);
                return this;
            }

            public DrawGuessDictConf.Builder clearCharNum() {
                copyOnWrite();
                instance.clearCharNum();
                return this;
            }

            @Override
            public boolean hasHint() {
                return instance.hasHint();
            }

            @Override
            public String getHint() {
                return instance.getHint();
            }

            @Override
            public ByteString getHintBytes() {
                return instance.getHintBytes();
            }

            public DrawGuessDictConf.Builder setHint(String value) {
                copyOnWrite();
                instance.setHint(value);
                return this;
            }

            public DrawGuessDictConf.Builder clearHint() {
                copyOnWrite();
                instance.clearHint();
                return this;
            }

            public DrawGuessDictConf.Builder setHintBytes(ByteString value) {
                copyOnWrite();
                instance.setHintBytes(value);
                return this;
            }
        }
    }

    public interface DrawGuessConfListOrBuilder extends MessageLiteOrBuilder {
        java.util.List<DrawGuessConf> getListDataList();

        DrawGuessConf getListData(int index);

        int getListDataCount();
    }

    /**
     * A repeated wrapper around DrawGuessConf entries, all under field 1. Entries keep their wire
     * order.
     */
    public static final class DrawGuessConfList extends GeneratedMessageLite<DrawGuessConfList, DrawGuessConfList.Builder> implements DrawGuessConfListOrBuilder {
        public static final int LIST_DATA_FIELD_NUMBER = 1;
        private Internal.ProtobufList<DrawGuessConf> listData_ = emptyProtobufList();

        private DrawGuessConfList() {
        }

        @Override
        public java.util.List<DrawGuessConf> getListDataList() {
            return listData_;
        }

        public java.util.List<? extends DrawGuessConfOrBuilder> getListDataOrBuilderList() {
            return listData_;
        }

        @Override
        public int getListDataCount() {
            return listData_.size();
        }

        @Override
        public DrawGuessConf getListData(int index) {
            return listData_.get(index);
        }

        public DrawGuessConfOrBuilder getListDataOrBuilder(int index) {
            return listData_.get(index);
        }

        /**
         * Copy-on-first-write. The list may be shared or frozen.
         */
        private void ensureListDataIsMutable() {
            Internal.ProtobufList<DrawGuessConf> tmp = listData_;
            if (!tmp.isModifiable()) {
                listData_ =
                        GeneratedMessageLite.mutableCopy(tmp);
            }
        }

        private void setListData(
                int index, DrawGuessConf value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureListDataIsMutable();
            listData_.set(index, value);
        }

        private void setListData(
                int index, DrawGuessConf.Builder builderForValue) {
            ensureListDataIsMutable();
            listData_.set(index, builderForValue.build());
        }

        private void addListData(DrawGuessConf value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureListDataIsMutable();
            listData_.add(value);
        }

        private void addListData(
                int index, DrawGuessConf value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureListDataIsMutable();
            listData_.add(index, value);
        }

        private void addListData(
                DrawGuessConf.Builder builderForValue) {
            ensureListDataIsMutable();
            listData_.add(builderForValue.build());
        }

        private void addListData(
                int index, DrawGuessConf.Builder builderForValue) {
            ensureListDataIsMutable();
            listData_.add(index, builderForValue.build());
        }

        private void addAllListData(
                Iterable<? extends DrawGuessConf> values) {
            ensureListDataIsMutable();
            AbstractMessageLite.addAll(
                    values, listData_);
        }

        private void clearListData() {
            listData_ = emptyProtobufList();
        }

        private void removeListData(int index) {
            ensureListDataIsMutable();
            listData_.remove(index);
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            for (int i = 0; i < listData_.size(); i++) {
                output.writeMessage(1, listData_.get(i));
            }
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            for (int i = 0; i < listData_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(1, listData_.get(i));
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static DrawGuessConfList parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static DrawGuessConfList parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static DrawGuessConfList parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static DrawGuessConfList parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static DrawGuessConfList parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static DrawGuessConfList parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static DrawGuessConfList parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static DrawGuessConfList parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static DrawGuessConfList parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static DrawGuessConfList parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static DrawGuessConfList.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static DrawGuessConfList.Builder newBuilder(DrawGuessConfList prototype) {
            return ((DrawGuessConfList.Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new DrawGuessConfList();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    listData_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    DrawGuessConfList other = (DrawGuessConfList) arg1;
                    listData_ = visitor.visitList(listData_, other.listData_);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 10: {
                                    if (!listData_.isModifiable()) {
                                        listData_ = GeneratedMessageLite.mutableCopy(listData_);
                                    }
                                    listData_.add(input.readMessage(DrawGuessConf.parser(), extensionRegistry));
                                    break;
                                }
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<DrawGuessConfList> parser = PARSER;
                    if (parser == null) {
                        synchronized (DrawGuessConfList.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new DefaultInstanceBasedParser<DrawGuessConfList>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
            }
            throw new UnsupportedOperationException();
        }

        private static final DrawGuessConfList DEFAULT_INSTANCE;

        static {
            // The field is assigned before freezing. MAKE_IMMUTABLE then freezes the list, so the
            // shared default stays empty.
            DrawGuessConfList defaultInstance = new DrawGuessConfList();
            DEFAULT_INSTANCE = defaultInstance;
            defaultInstance.makeImmutable();
        }

        public static DrawGuessConfList getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<DrawGuessConfList> PARSER;

        public static com.google.protobuf.Parser<DrawGuessConfList> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static final class Builder extends GeneratedMessageLite.Builder<DrawGuessConfList, DrawGuessConfList.Builder> implements DrawGuessConfListOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public java.util.List<DrawGuessConf> getListDataList() {
                return java.util.Collections.unmodifiableList(instance.getListDataList());
            }

            @Override
            public int getListDataCount() {
                return instance.getListDataCount();
            }

            @Override
            public DrawGuessConf getListData(int index) {
                return instance.getListData(index);
            }

            public DrawGuessConfList.Builder setListData(int index, DrawGuessConf value) {
                copyOnWrite();
                instance.setListData(index, value);
                return this;
            }

            public DrawGuessConfList.Builder setListData(
                    int index, DrawGuessConf.Builder builderForValue) {
                copyOnWrite();
                instance.setListData(index, builderForValue);
                return this;
            }

            public DrawGuessConfList.Builder addListData(DrawGuessConf value) {
                copyOnWrite();
                instance.addListData(value);
                return this;
            }

            public DrawGuessConfList.Builder addListData(
                    int index, DrawGuessConf value) {
                copyOnWrite();
                instance.addListData(index, value);
                return this;
            }

            public DrawGuessConfList.Builder addListData(
                    DrawGuessConf.Builder builderForValue) {
                copyOnWrite();
                instance.addListData(builderForValue);
                return this;
            }

            public DrawGuessConfList.Builder addListData(
                    int index, DrawGuessConf.Builder builderForValue) {
                copyOnWrite();
                instance.addListData(index, builderForValue);
                return this;
            }

            public DrawGuessConfList.Builder addAllListData(
                    Iterable<? extends DrawGuessConf> values) {
                copyOnWrite();
                instance.addAllListData(values);
                return this;
            }

            public DrawGuessConfList.Builder clearListData() {
                copyOnWrite();
                instance.clearListData();
                return this;
            }

            public DrawGuessConfList.Builder removeListData(int index) {
                copyOnWrite();
                instance.removeListData(index);
                return this;
            }
        }
    }

    public interface DrawGuessConfOrBuilder extends MessageLiteOrBuilder {
        boolean hasStartGameTime();

        int getStartGameTime();

        boolean hasChooseWordTime();

        int getChooseWordTime();

        boolean hasDrawTime();

        int getDrawTime();

        boolean hasShowAnswerTime();

        int getShowAnswerTime();

        boolean hasGameOverTime();

        int getGameOverTime();

        boolean hasHintTime();

        int getHintTime();

        boolean hasDrawerScore();

        int getDrawerScore();

        /**
         * <code>repeated int32 answer_scores = 8;</code>
         * @return A list containing the answerScores.
         */
        java.util.List<Integer> getAnswerScoresList();

        /**
         * <code>repeated int32 answer_scores = 8;</code>
         * @return The count of answerScores.
         */
        int getAnswerScoresCount();

        /**
         * <code>repeated int32 answer_scores = 8;</code>
         * @param index The index of the element to return.
         * @return The answerScores at the given index.
         */
        int getAnswerScores(int index);

        boolean hasAnswerAnimationTime();

        int getAnswerAnimationTime();
    }

    /**
     * Settings made of optional int32 values, plus answer_scores, a repeated int32 list that is
     * read in both packed and unpacked form.
     */
    public static final class DrawGuessConf extends GeneratedMessageLite<DrawGuessConf, DrawGuessConf.Builder> implements DrawGuessConfOrBuilder {
        /**
         * Presence bits cover the singular fields only, from 0x1 (start_game_time) to 0x80
         * (answer_animation_time). The repeated answer_scores has no bit. Its size alone says
         * whether it holds anything.
         */
        private int bitField0_;
        public static final int START_GAME_TIME_FIELD_NUMBER = 1;
        private int startGameTime_;
        public static final int CHOOSE_WORD_TIME_FIELD_NUMBER = 2;
        private int chooseWordTime_;
        public static final int DRAW_TIME_FIELD_NUMBER = 3;
        private int drawTime_;
        public static final int SHOW_ANSWER_TIME_FIELD_NUMBER = 4;
        private int showAnswerTime_;
        public static final int GAME_OVER_TIME_FIELD_NUMBER = 5;
        private int gameOverTime_;
        public static final int HINT_TIME_FIELD_NUMBER = 6;
        private int hintTime_;
        public static final int DRAWER_SCORE_FIELD_NUMBER = 7;
        private int drawerScore_;
        public static final int ANSWER_SCORES_FIELD_NUMBER = 8;
        private Internal.IntList answerScores_ = emptyIntList();
        public static final int ANSWER_ANIMATION_TIME_FIELD_NUMBER = 9;
        private int answerAnimationTime_;

        private DrawGuessConf() {
        }

        @Override
        public boolean hasStartGameTime() {
            return ((this.bitField0_ & 0x00000001) == 0x00000001);
        }

        @Override
        public int getStartGameTime() {
            return this.startGameTime_;
        }

        private void setStartGameTime(int value) {
            this.bitField0_ |= 0x00000001;
            this.startGameTime_ = value;
        }

        private void clearStartGameTime() {
            this.bitField0_ = (this.bitField0_ & ~0x00000001);
            this.startGameTime_ = 0;
        }

        @Override
        public boolean hasChooseWordTime() {
            return ((this.bitField0_ & 0x00000002) == 0x00000002);
        }

        @Override
        public int getChooseWordTime() {
            return this.chooseWordTime_;
        }

        private void setChooseWordTime(int value) {
            this.bitField0_ |= 0x00000002;
            this.chooseWordTime_ = value;
        }

        private void clearChooseWordTime() {
            this.bitField0_ = (this.bitField0_ & ~0x00000002);
            this.chooseWordTime_ = 0;
        }

        @Override
        public boolean hasDrawTime() {
            return ((this.bitField0_ & 0x00000004) == 0x00000004);
        }

        @Override
        public int getDrawTime() {
            return this.drawTime_;
        }

        private void setDrawTime(int value) {
            this.bitField0_ |= 0x00000004;
            this.drawTime_ = value;
        }

        private void clearDrawTime() {
            this.bitField0_ = (this.bitField0_ & ~0x00000004);
            this.drawTime_ = 0;
        }

        @Override
        public boolean hasShowAnswerTime() {
            return ((this.bitField0_ & 0x00000008) == 0x00000008);
        }

        @Override
        public int getShowAnswerTime() {
            return this.showAnswerTime_;
        }

        private void setShowAnswerTime(int value) {
            this.bitField0_ |= 0x00000008;
            this.showAnswerTime_ = value;
        }

        private void clearShowAnswerTime() {
            this.bitField0_ = (this.bitField0_ & ~0x00000008);
            this.showAnswerTime_ = 0;
        }

        @Override
        public boolean hasGameOverTime() {
            return ((this.bitField0_ & 0x00000010) == 0x00000010);
        }

        @Override
        public int getGameOverTime() {
            return this.gameOverTime_;
        }

        private void setGameOverTime(int value) {
            this.bitField0_ |= 0x00000010;
            this.gameOverTime_ = value;
        }

        private void clearGameOverTime() {
            this.bitField0_ = (this.bitField0_ & ~0x00000010);
            this.gameOverTime_ = 0;
        }

        @Override
        public boolean hasHintTime() {
            return ((this.bitField0_ & 0x00000020) == 0x00000020);
        }

        @Override
        public int getHintTime() {
            return this.hintTime_;
        }

        private void setHintTime(int value) {
            this.bitField0_ |= 0x00000020;
            this.hintTime_ = value;
        }

        private void clearHintTime() {
            this.bitField0_ = (this.bitField0_ & ~0x00000020);
            this.hintTime_ = 0;
        }

        @Override
        public boolean hasDrawerScore() {
            return ((this.bitField0_ & 0x00000040) == 0x00000040);
        }

        @Override
        public int getDrawerScore() {
            return this.drawerScore_;
        }

        private void setDrawerScore(int value) {
            this.bitField0_ |= 0x00000040;
            this.drawerScore_ = value;
        }

        private void clearDrawerScore() {
            this.bitField0_ = (this.bitField0_ & ~0x00000040);
            this.drawerScore_ = 0;
        }

        @Override
        public java.util.List<Integer> getAnswerScoresList() {
            return answerScores_;
        }

        @Override
        public int getAnswerScoresCount() {
            return answerScores_.size();
        }

        @Override
        public int getAnswerScores(int index) {
            return answerScores_.getInt(index);
        }

        /**
         * Copy-on-first-write. The list may be shared or frozen, and writing to it in place would
         * change other instances.
         */
        private void ensureAnswerScoresIsMutable() {
            Internal.IntList tmp = answerScores_;
            if (!tmp.isModifiable()) {
                answerScores_ =
                        GeneratedMessageLite.mutableCopy(tmp);
            }
        }

        private void setAnswerScores(
                int index, int value) {
            ensureAnswerScoresIsMutable();
            answerScores_.setInt(index, value);
        }

        private void addAnswerScores(int value) {
            ensureAnswerScoresIsMutable();
            answerScores_.addInt(value);
        }

        private void addAllAnswerScores(
                Iterable<? extends Integer> values) {
            ensureAnswerScoresIsMutable();
            AbstractMessageLite.addAll(
                    values, answerScores_);
        }

        /**
         * Replaces the list with the shared empty list rather than clearing the old list in place.
         * The old list may be shared.
         */
        private void clearAnswerScores() {
            answerScores_ = emptyIntList();
        }

        @Override
        public boolean hasAnswerAnimationTime() {
            return ((this.bitField0_ & 0x00000080) == 0x00000080);
        }

        @Override
        public int getAnswerAnimationTime() {
            return this.answerAnimationTime_;
        }

        private void setAnswerAnimationTime(int value) {
            this.bitField0_ |= 0x00000080;
            this.answerAnimationTime_ = value;
        }

        private void clearAnswerAnimationTime() {
            this.bitField0_ = (this.bitField0_ & ~0x00000080);
            this.answerAnimationTime_ = 0;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (((this.bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt32(1, this.startGameTime_);
            }
            if (((this.bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeInt32(2, this.chooseWordTime_);
            }
            if (((this.bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeInt32(3, this.drawTime_);
            }
            if (((this.bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeInt32(4, this.showAnswerTime_);
            }
            if (((this.bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeInt32(5, this.gameOverTime_);
            }
            if (((this.bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeInt32(6, this.hintTime_);
            }
            if (((this.bitField0_ & 0x00000040) == 0x00000040)) {
                output.writeInt32(7, this.drawerScore_);
            }
            // Written unpacked, one tag per element, in list order. The size computed in
            // getSerializedSize assumes exactly this form.
            for (int i = 0; i < answerScores_.size(); i++) {
                output.writeInt32(8, answerScores_.getInt(i));
            }
            if (((this.bitField0_ & 0x00000080) == 0x00000080)) {
                output.writeInt32(9, this.answerAnimationTime_);
            }
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((this.bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream.computeInt32Size(1, this.startGameTime_);
            }
            if (((this.bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream.computeInt32Size(2, this.chooseWordTime_);
            }
            if (((this.bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream.computeInt32Size(3, this.drawTime_);
            }
            if (((this.bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream.computeInt32Size(4, this.showAnswerTime_);
            }
            if (((this.bitField0_ & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream.computeInt32Size(5, this.gameOverTime_);
            }
            if (((this.bitField0_ & 0x00000020) == 0x00000020)) {
                size += CodedOutputStream.computeInt32Size(6, this.hintTime_);
            }
            if (((this.bitField0_ & 0x00000040) == 0x00000040)) {
                size += CodedOutputStream.computeInt32Size(7, this.drawerScore_);
            }
            {
                int dataSize = 0;
                for (int i = 0; i < answerScores_.size(); i++) {
                    dataSize += CodedOutputStream.computeInt32SizeNoTag(answerScores_.getInt(i));
                }
                size += dataSize;
                // Every element written by writeTo carries its own one-byte tag, since field 8
                // with wire type 0 is tag 64, which fits in a single byte. For example, scores {1,
                // 300} take 1+2 data bytes plus 2 tag bytes, for a total of 5. This must stay in
                // step with the unpacked loop in writeTo.
                size += 1 * getAnswerScoresList().size();
            }
            if (((this.bitField0_ & 0x00000080) == 0x00000080)) {
                size += CodedOutputStream.computeInt32Size(9, this.answerAnimationTime_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static DrawGuessConf parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static DrawGuessConf parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static DrawGuessConf parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static DrawGuessConf parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static DrawGuessConf parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static DrawGuessConf parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static DrawGuessConf parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static DrawGuessConf parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static DrawGuessConf parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static DrawGuessConf parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static DrawGuessConf.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static DrawGuessConf.Builder newBuilder(DrawGuessConf prototype) {
            return ((DrawGuessConf.Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new DrawGuessConf();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                // Freezes the score list. The add and set methods then copy it first, through
                // ensureAnswerScoresIsMutable.
                case MAKE_IMMUTABLE: {
                    answerScores_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    DrawGuessConf other = (DrawGuessConf) arg1;
                    startGameTime_ = visitor.visitInt(hasStartGameTime(), startGameTime_,
                            other.hasStartGameTime(), other.startGameTime_);
                    chooseWordTime_ = visitor.visitInt(hasChooseWordTime(), chooseWordTime_,
                            other.hasChooseWordTime(), other.chooseWordTime_);
                    drawTime_ = visitor.visitInt(hasDrawTime(), drawTime_, other.hasDrawTime(), other.drawTime_);
                    showAnswerTime_ = visitor.visitInt(hasShowAnswerTime(), showAnswerTime_,
                            other.hasShowAnswerTime(), other.showAnswerTime_);
                    gameOverTime_ = visitor.visitInt(hasGameOverTime(), gameOverTime_,
                            other.hasGameOverTime(), other.gameOverTime_);
                    hintTime_ = visitor.visitInt(hasHintTime(), hintTime_, other.hasHintTime(), other.hintTime_);
                    drawerScore_ = visitor.visitInt(hasDrawerScore(), drawerScore_,
                            other.hasDrawerScore(), other.drawerScore_);
                    answerScores_ = visitor.visitIntList(answerScores_, other.answerScores_);
                    answerAnimationTime_ = visitor.visitInt(hasAnswerAnimationTime(), answerAnimationTime_,
                            other.hasAnswerAnimationTime(), other.answerAnimationTime_);
                    // A merge ORs in the other message's presence bits, so a field set on either
                    // side stays set. The answerScores_ list has no presence bit. It merges
                    // through visitIntList instead.
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        this.bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                // Reads tag/value pairs until tag 0 (end of input) or until parseUnknownField
                // returns false (an end-group tag). Each tag is (field number << 3) | wire type.
                // Here every tag is a varint (wire type 0), except tag 66 (field 8, wire type 2),
                // so the cases are 8, 16, 24 … 72. A repeated field may arrive in both packed and
                // unpacked form, and both must be accepted.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 8: {
                                    this.bitField0_ |= 0x00000001;
                                    this.startGameTime_ = input.readInt32();
                                    break;
                                }
                                case 16: {
                                    this.bitField0_ |= 0x00000002;
                                    this.chooseWordTime_ = input.readInt32();
                                    break;
                                }
                                case 24: {
                                    this.bitField0_ |= 0x00000004;
                                    this.drawTime_ = input.readInt32();
                                    break;
                                }
                                case 32: {
                                    this.bitField0_ |= 0x00000008;
                                    this.showAnswerTime_ = input.readInt32();
                                    break;
                                }
                                case 40: {
                                    this.bitField0_ |= 0x00000010;
                                    this.gameOverTime_ = input.readInt32();
                                    break;
                                }
                                case 48: {
                                    this.bitField0_ |= 0x00000020;
                                    this.hintTime_ = input.readInt32();
                                    break;
                                }
                                case 56: {
                                    this.bitField0_ |= 0x00000040;
                                    this.drawerScore_ = input.readInt32();
                                    break;
                                }
                                // Unpacked form of field 8: one element per tag. A message can mix
                                // this with the packed form, and elements from both are appended
                                // in wire order.
                                case 64: {
                                    // The list may be the shared immutable empty list or one
                                    // frozen by makeImmutable, so it is copied before the first
                                    // add.
                                    if (!answerScores_.isModifiable()) {
                                        answerScores_ = GeneratedMessageLite.mutableCopy(answerScores_);
                                    }
                                    answerScores_.addInt(input.readInt32());
                                    break;
                                }
                                // Field 8 sent in packed form: one length prefix followed by
                                // back-to-back varints. The limit keeps reads inside that length.
                                // For example, a prefix of 3 covering the bytes 01 02 03 yields
                                // the scores 1, 2, 3.
                                case 66: {
                                    // packed encoding of answer_scores
                                    int limit = input.pushLimit(input.readRawVarint32());
                                    // Copies the list only when the packed run is non-empty, so a
                                    // zero-length run leaves a shared empty list untouched.
                                    if (!answerScores_.isModifiable() && input.getBytesUntilLimit() > 0) {
                                        answerScores_ = GeneratedMessageLite.mutableCopy(answerScores_);
                                    }
                                    while (input.getBytesUntilLimit() > 0) {
                                        answerScores_.addInt(input.readInt32());
                                    }
                                    // Restores the outer limit. Skipping this would leave the rest
                                    // of the message unreadable.
                                    input.popLimit(limit);
                                    break;
                                }
                                case 72: {
                                    this.bitField0_ |= 0x00000080;
                                    this.answerAnimationTime_ = input.readInt32();
                                    break;
                                }
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<DrawGuessConf> parser = PARSER;
                    if (parser == null) {
                        synchronized (DrawGuessConf.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new DefaultInstanceBasedParser<DrawGuessConf>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
            }
            throw new UnsupportedOperationException();
        }

        private static final DrawGuessConf DEFAULT_INSTANCE;

        static {
            // The field is assigned before freezing. MAKE_IMMUTABLE freezes answerScores_ in the
            // shared default.
            DrawGuessConf defaultInstance = new DrawGuessConf();
            DEFAULT_INSTANCE = defaultInstance;
            defaultInstance.makeImmutable();
        }

        public static DrawGuessConf getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<DrawGuessConf> PARSER;

        public static com.google.protobuf.Parser<DrawGuessConf> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static final class Builder extends GeneratedMessageLite.Builder<DrawGuessConf, DrawGuessConf.Builder> implements DrawGuessConfOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public boolean hasStartGameTime() {
                return instance.hasStartGameTime();
            }

            @Override
            public int getStartGameTime() {
                return instance.getStartGameTime();
            }

            public DrawGuessConf.Builder setStartGameTime(int value) {
                copyOnWrite();
                instance.setStartGameTime(value);
                return this;
            }

            public DrawGuessConf.Builder clearStartGameTime() {
                copyOnWrite();
                instance.clearStartGameTime();
                return this;
            }

            @Override
            public boolean hasChooseWordTime() {
                return instance.hasChooseWordTime();
            }

            @Override
            public int getChooseWordTime() {
                return instance.getChooseWordTime();
            }

            public DrawGuessConf.Builder setChooseWordTime(int value) {
                copyOnWrite();
                instance.setChooseWordTime(value);
                return this;
            }

            public DrawGuessConf.Builder clearChooseWordTime() {
                copyOnWrite();
                instance.clearChooseWordTime();
                return this;
            }

            @Override
            public boolean hasDrawTime() {
                return instance.hasDrawTime();
            }

            @Override
            public int getDrawTime() {
                return instance.getDrawTime();
            }

            public DrawGuessConf.Builder setDrawTime(int value) {
                copyOnWrite();
                instance.setDrawTime(value);
                return this;
            }

            public DrawGuessConf.Builder clearDrawTime() {
                copyOnWrite();
                instance.clearDrawTime();
                return this;
            }

            @Override
            public boolean hasShowAnswerTime() {
                return instance.hasShowAnswerTime();
            }

            @Override
            public int getShowAnswerTime() {
                return instance.getShowAnswerTime();
            }

            public DrawGuessConf.Builder setShowAnswerTime(int value) {
                copyOnWrite();
                instance.setShowAnswerTime(value);
                return this;
            }

            public DrawGuessConf.Builder clearShowAnswerTime() {
                copyOnWrite();
                instance.clearShowAnswerTime();
                return this;
            }

            @Override
            public boolean hasGameOverTime() {
                return instance.hasGameOverTime();
            }

            @Override
            public int getGameOverTime() {
                return instance.getGameOverTime();
            }

            public DrawGuessConf.Builder setGameOverTime(int value) {
                copyOnWrite();
                instance.setGameOverTime(value);
                return this;
            }

            public DrawGuessConf.Builder clearGameOverTime() {
                copyOnWrite();
                instance.clearGameOverTime();
                return this;
            }

            @Override
            public boolean hasHintTime() {
                return instance.hasHintTime();
            }

            @Override
            public int getHintTime() {
                return instance.getHintTime();
            }

            public DrawGuessConf.Builder setHintTime(int value) {
                copyOnWrite();
                instance.setHintTime(value);
                return this;
            }

            public DrawGuessConf.Builder clearHintTime() {
                copyOnWrite();
                instance.clearHintTime();
                return this;
            }

            @Override
            public boolean hasDrawerScore() {
                return instance.hasDrawerScore();
            }

            @Override
            public int getDrawerScore() {
                return instance.getDrawerScore();
            }

            public DrawGuessConf.Builder setDrawerScore(int value) {
                copyOnWrite();
                instance.setDrawerScore(value);
                return this;
            }

            public DrawGuessConf.Builder clearDrawerScore() {
                copyOnWrite();
                instance.clearDrawerScore();
                return this;
            }

            /**
             * Wrapped read-only, so that changes go through the builder methods, which call
             * copyOnWrite first.
             */
            @Override
            public java.util.List<Integer> getAnswerScoresList() {
                return java.util.Collections.unmodifiableList(instance.getAnswerScoresList());
            }

            @Override
            public int getAnswerScoresCount() {
                return instance.getAnswerScoresCount();
            }

            @Override
            public int getAnswerScores(int index) {
                return instance.getAnswerScores(index);
            }

            public DrawGuessConf.Builder setAnswerScores(
                    int index, int value) {
                copyOnWrite();
                instance.setAnswerScores(index, value);
                return this;
            }

            public DrawGuessConf.Builder addAnswerScores(int value) {
                copyOnWrite();
                instance.addAnswerScores(value);
                return this;
            }

            public DrawGuessConf.Builder addAllAnswerScores(
                    Iterable<? extends Integer> values) {
                copyOnWrite();
                instance.addAllAnswerScores(values);
                return this;
            }

            public DrawGuessConf.Builder clearAnswerScores() {
                copyOnWrite();
                instance.clearAnswerScores();
                return this;
            }

            @Override
            public boolean hasAnswerAnimationTime() {
                return instance.hasAnswerAnimationTime();
            }

            @Override
            public int getAnswerAnimationTime() {
                return instance.getAnswerAnimationTime();
            }

            public DrawGuessConf.Builder setAnswerAnimationTime(int value) {
                copyOnWrite();
                instance.setAnswerAnimationTime(value);
                return this;
            }

            public DrawGuessConf.Builder clearAnswerAnimationTime() {
                copyOnWrite();
                instance.clearAnswerAnimationTime();
                return this;
            }
        }
    }

    /**
     * Wire numbers start at 1, and no entry has number 0. The default for GameListConf.type is
     * therefore set explicitly to 1.
     */
    public enum ResGameListType implements Internal.EnumLite {
        /**
         * <code>RES_GAME_LIST_TYPE_GAME = 1;</code>
         */
        RES_GAME_LIST_TYPE_GAME(1),
        /**
         * <code>RES_GAME_LIST_TYPE_PAGE = 2;</code>
         */
        RES_GAME_LIST_TYPE_PAGE(2),
        /**
         * <code>RES_GAME_LIST_TYPE_TRUTH = 3;</code>
         */
        RES_GAME_LIST_TYPE_TRUTH(3),
        ;

        /**
         * <code>RES_GAME_LIST_TYPE_GAME = 1;</code>
         */
        public static final int RES_GAME_LIST_TYPE_GAME_VALUE = 1;
        /**
         * <code>RES_GAME_LIST_TYPE_PAGE = 2;</code>
         */
        public static final int RES_GAME_LIST_TYPE_PAGE_VALUE = 2;
        /**
         * <code>RES_GAME_LIST_TYPE_TRUTH = 3;</code>
         */
        public static final int RES_GAME_LIST_TYPE_TRUTH_VALUE = 3;

        @Override
        public final int getNumber() {
            return value;
        }

        /**
         * @param value The numeric wire value of the corresponding enum entry.
         * @return The enum associated with the given numeric wire value.
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static ResGameListType valueOf(int value) {
            return forNumber(value);
        }

        /**
         * @param value The numeric wire value of the corresponding enum entry.
         * @return The enum associated with the given numeric wire value.
         */
        public static ResGameListType forNumber(int value) {
            // Returns null for any number other than 1, 2 or 3. Callers must handle null. See the
            // parse path for field 8.
            switch (value) {
                case 1:
                    return RES_GAME_LIST_TYPE_GAME;
                case 2:
                    return RES_GAME_LIST_TYPE_PAGE;
                case 3:
                    return RES_GAME_LIST_TYPE_TRUTH;
                default:
                    return null;
            }
        }

        /**
         * Lookup used by the protobuf runtime, for example during merges. It gives the same
         * results as forNumber.
         */
        public static Internal.EnumLiteMap<ResGameListType> internalGetValueMap() {
            return internalValueMap;
        }

        private static final Internal.EnumLiteMap<ResGameListType> internalValueMap =
                new Internal.EnumLiteMap<ResGameListType>() {
                    @Override
                    public ResGameListType findValueByNumber(int number) {
                        return ResGameListType.forNumber(number);
                    }
                };

        private final int value;

        ResGameListType(int value) {
            this.value = value;
        }
    }
}
