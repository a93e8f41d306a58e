package com.dalvavio.sxl4.api;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class ProductProtos {
  private ProductProtos() {
  }

  public static void registerAllExtensions(ExtensionRegistryLite registry) {
  }

  public interface ProductInfoOrBuilder extends
      MessageLiteOrBuilder {

    @Override
    MessageLite getDefaultInstanceForType();

    /**
     * @return {@code true} if the productId field is set.
     */
    boolean hasProductId();

    /**
     * @return The productId.
     */
    ProductInfo.ProductId getProductId();

    /**
     * @return {@code true} if the scanType field is set.
     */
    boolean hasScanType();

    /**
     * @return The scanType.
     */
    ProductInfo.ScanType getScanType();

    /**
     * @return {@code true} if the productManagement field is set.
     */
    boolean hasProductManagement();

    /**
     * @return The productManagement.
     */
    ProductInfo.ProductManagement getProductManagement();

    /**
     * @return {@code true} if the productVersion field is set.
     */
    boolean hasProductVersion();

    /**
     * @return The productVersion.
     */
    String getProductVersion();

    /**
     * @return The bytes for productVersion.
     */
    ByteString
        getProductVersionBytes();

    /**
     * @return {@code true} if the osVersion field is set.
     */
    boolean hasOsVersion();

    /**
     * @return The osVersion.
     */
    String getOsVersion();

    /**
     * @return The bytes for osVersion.
     */
    ByteString
        getOsVersionBytes();

    @Override
    boolean isInitialized();
  }

  public static final class ProductInfo extends GeneratedMessageLite<ProductInfo, ProductInfo.Builder>
      implements ProductInfoOrBuilder {
    private static final ProductInfo DEFAULT_INSTANCE;
    public static final int PRODUCT_ID_FIELD_NUMBER = 1;
    public static final int SCAN_TYPE_FIELD_NUMBER = 2;
    public static final int PRODUCT_MANAGEMENT_FIELD_NUMBER = 3;
    public static final int PRODUCT_VERSION_FIELD_NUMBER = 4;
    public static final int OS_VERSION_FIELD_NUMBER = 5;
    private static volatile Parser<ProductInfo> PARSER;

    static {
      DEFAULT_INSTANCE = new ProductInfo();
      GeneratedMessageLite.registerDefaultInstance(ProductInfo.class, DEFAULT_INSTANCE);
    }

    private int bitField0_;
    private byte memoizedIsInitialized = 2;
    private int productId_ = 1;
    private int scanType_ = 1;
    private int productManagement_ = 1;
    private String productVersion_ = "";
    private String osVersion_ = "";

    private ProductInfo() {
    }

    public static ProductInfo getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.createBuilder();
    }

    public static ProductInfo parseDelimitedFrom(InputStream input)
        throws InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static ProductInfo parseFrom(ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Builder newBuilder(ProductInfo prototype) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static ProductInfo parseDelimitedFrom(InputStream input,
                                                 ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ProductInfo parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ProductInfo parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ProductInfo parseFrom(ByteString data,
                                        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ProductInfo parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ProductInfo parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ProductInfo parseFrom(InputStream input)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static ProductInfo parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ProductInfo parseFrom(CodedInputStream input)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static ProductInfo parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Parser<ProductInfo> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }

    private void clearOsVersion() {
      bitField0_ = (bitField0_ & ~0x00000010);
      osVersion_ = getDefaultInstance().getOsVersion();
    }

    private void clearProductId() {
      bitField0_ = (bitField0_ & ~0x00000001);
      productId_ = 1;
    }

    private void clearProductManagement() {
      bitField0_ = (bitField0_ & ~0x00000004);
      productManagement_ = 1;
    }

    private void clearProductVersion() {
      bitField0_ = (bitField0_ & ~0x00000008);
      productVersion_ = getDefaultInstance().getProductVersion();
    }

    private void clearScanType() {
      bitField0_ = (bitField0_ & ~0x00000002);
      scanType_ = 1;
    }

    /**
     * @param value The osVersion to set.
     */
    private void setOsVersion(
        String value) {
      value.getClass();
      bitField0_ |= 0x00000010;
      osVersion_ = value;
    }

    /**
     * @param value The bytes for osVersion to set.
     */
    private void setOsVersionBytes(
        ByteString value) {
      osVersion_ = value.toStringUtf8();
      bitField0_ |= 0x00000010;
    }

    /**
     * @param value The productId to set.
     */
    private void setProductId(ProductId value) {
      productId_ = value.getNumber();
      bitField0_ |= 0x00000001;
    }

    /**
     * @param value The productManagement to set.
     */
    private void setProductManagement(
        ProductManagement value) {
      productManagement_ = value.getNumber();
      bitField0_ |= 0x00000004;
    }

    /**
     * @param value The productVersion to set.
     */
    private void setProductVersion(
        String value) {
      value.getClass();
      bitField0_ |= 0x00000008;
      productVersion_ = value;
    }

    /**
     * @param value The bytes for productVersion to set.
     */
    private void setProductVersionBytes(
        ByteString value) {
      productVersion_ = value.toStringUtf8();
      bitField0_ |= 0x00000008;
    }

    /**
     * @param value The scanType to set.
     */
    private void setScanType(ScanType value) {
      scanType_ = value.getNumber();
      bitField0_ |= 0x00000002;
    }

    @Override
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new ProductInfo();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[]{
              "bitField0_",
              "productId_",
              ProductId.internalGetVerifier(),
              "scanType_",
              ScanType.internalGetVerifier(),
              "productManagement_",
              ProductManagement.internalGetVerifier(),
              "productVersion_",
              "osVersion_",
          };
          String info =
              "\u0001\u0005\u0000\u0001\u0001\u0005\u0005\u0000\u0000\u0001\u0001\u150c\u0000\u0002\u100c\u0001" +
                  "\u0003\u100c\u0002\u0004\u1008\u0003\u0005\u1008\u0004";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<ProductInfo> parser = PARSER;
          if (parser == null) {
            synchronized (ProductInfo.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<ProductInfo>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return memoizedIsInitialized;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }

    /**
     * @return {@code true} if the osVersion field is set.
     */
    @Override
    public boolean hasOsVersion() {
      return ((bitField0_ & 0x00000010) != 0);
    }

    /**
     * @return The osVersion.
     */
    @Override
    public String getOsVersion() {
      return osVersion_;
    }

    /**
     * @return The bytes for osVersion.
     */
    @Override
    public ByteString getOsVersionBytes() {
      return ByteString.copyFromUtf8(osVersion_);
    }

    /**
     * @return {@code true} if the productId field is set.
     */
    @Override
    public boolean hasProductId() {
      return ((bitField0_ & 0x00000001) != 0);
    }

    /**
     * @return The productId.
     */
    @Override
    public ProductId getProductId() {
      ProductId result = ProductId.forNumber(productId_);
      return result == null ? ProductId.SAV_WIN : result;
    }

    /**
     * @return {@code true} if the productManagement field is set.
     */
    @Override
    public boolean hasProductManagement() {
      return ((bitField0_ & 0x00000004) != 0);
    }

    /**
     * @return The productManagement.
     */
    @Override
    public ProductManagement getProductManagement() {
      ProductManagement result = ProductManagement.forNumber(productManagement_);
      return result == null ? ProductManagement.STANDALONE : result;
    }

    /**
     * @return {@code true} if the productVersion field is set.
     */
    @Override
    public boolean hasProductVersion() {
      return ((bitField0_ & 0x00000008) != 0);
    }

    /**
     * @return The productVersion.
     */
    @Override
    public String getProductVersion() {
      return productVersion_;
    }

    /**
     * @return The bytes for productVersion.
     */
    @Override
    public ByteString
    getProductVersionBytes() {
      return ByteString.copyFromUtf8(productVersion_);
    }

    /**
     * @return {@code true} if the scanType field is set.
     */
    @Override
    public boolean hasScanType() {
      return ((bitField0_ & 0x00000002) != 0);
    }

    /**
     * @return The scanType.
     */
    @Override
    public ScanType getScanType() {
      ScanType result = ScanType.forNumber(scanType_);
      return result == null ? ScanType.ON_ACCESS : result;
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
            ProductInfo, Builder>
        implements
        ProductInfoOrBuilder {
      // Construct using ProductProtos.ProductInfo.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      public Builder clearOsVersion() {
        copyOnWrite();
        instance.clearOsVersion();
        return this;
      }

      public Builder clearProductId() {
        copyOnWrite();
        instance.clearProductId();
        return this;
      }

      public Builder clearProductManagement() {
        copyOnWrite();
        instance.clearProductManagement();
        return this;
      }

      public Builder clearProductVersion() {
        copyOnWrite();
        instance.clearProductVersion();
        return this;
      }

      public Builder clearScanType() {
        copyOnWrite();
        instance.clearScanType();
        return this;
      }

      /**
       * @return {@code true} if the osVersion field is set.
       */
      @Override
      public boolean hasOsVersion() {
        return instance.hasOsVersion();
      }

      /**
       * @return The osVersion.
       */
      @Override
      public String getOsVersion() {
        return instance.getOsVersion();
      }

      /**
       * @return The bytes for osVersion.
       */
      @Override
      public ByteString
      getOsVersionBytes() {
        return instance.getOsVersionBytes();
      }

      /**
       * @param value The osVersion to set.
       * @return This builder for chaining.
       */
      public Builder setOsVersion(
          String value) {
        copyOnWrite();
        instance.setOsVersion(value);
        return this;
      }

      /**
       * @param value The bytes for osVersion to set.
       * @return This builder for chaining.
       */
      public Builder setOsVersionBytes(
          ByteString value) {
        copyOnWrite();
        instance.setOsVersionBytes(value);
        return this;
      }

      /**
       * @return {@code true} if the productId field is set.
       */
      @Override
      public boolean hasProductId() {
        return instance.hasProductId();
      }

      /**
       * @return The productId.
       */
      @Override
      public ProductId getProductId() {
        return instance.getProductId();
      }

      /**
       * @param value The productId to set.
       * @return This builder for chaining.
       */
      public Builder setProductId(ProductId value) {
        copyOnWrite();
        instance.setProductId(value);
        return this;
      }

      /**
       * @return {@code true} if the productManagement field is set.
       */
      @Override
      public boolean hasProductManagement() {
        return instance.hasProductManagement();
      }

      /**
       * @return The productManagement.
       */
      @Override
      public ProductManagement getProductManagement() {
        return instance.getProductManagement();
      }

      /**
       * @param value The productManagement to set.
       * @return This builder for chaining.
       */
      public Builder setProductManagement(ProductManagement value) {
        copyOnWrite();
        instance.setProductManagement(value);
        return this;
      }

      /**
       * @return {@code true} if the productVersion field is set.
       */
      @Override
      public boolean hasProductVersion() {
        return instance.hasProductVersion();
      }

      /**
       * @return The productVersion.
       */
      @Override
      public String getProductVersion() {
        return instance.getProductVersion();
      }

      /**
       * @return The bytes for productVersion.
       */
      @Override
      public ByteString
      getProductVersionBytes() {
        return instance.getProductVersionBytes();
      }

      /**
       * @param value The productVersion to set.
       * @return This builder for chaining.
       */
      public Builder setProductVersion(
          String value) {
        copyOnWrite();
        instance.setProductVersion(value);
        return this;
      }

      /**
       * @param value The bytes for productVersion to set.
       * @return This builder for chaining.
       */
      public Builder setProductVersionBytes(
          ByteString value) {
        copyOnWrite();
        instance.setProductVersionBytes(value);
        return this;
      }

      /**
       * @return {@code true} if the scanType field is set.
       */
      @Override
      public boolean hasScanType() {
        return instance.hasScanType();
      }

      /**
       * @return The scanType.
       */
      @Override
      public ScanType getScanType() {
        return instance.getScanType();
      }

      /**
       * @param value The scanType to set.
       * @return This builder for chaining.
       */
      public Builder setScanType(ScanType value) {
        copyOnWrite();
        instance.setScanType(value);
        return this;
      }
    }

    public enum ProductId implements Internal.EnumLite {
      SAV_WIN(1),
      SAV_MAC(2),
      SAV_LINUX(3),
      SAV_UNIX(4),
      SAV_MOBILE(5),
      WEB_APPLIANCE(6),
      EMAIL_PRODUCTS(7),
      UTM(8),
      SVRT(9),
      INTERNAL(10),
      SSP(11),
      WAP(12),
      HOME_WIN(13),
      HOME_MAC(14),
      SAV_SERVER(15),
      SAV_VIRT(16),
      RESERVED_PROD_INFO_17(17),
      RESERVED_PROD_INFO_18(18),
      RESERVED_PROD_INFO_19(19),
      SMSEC_IOS(20),
      XGF(21),
      PME(22),
      PMX(23),
      SEA(24),
      RESERVED_PROD_INFO_25(25),
      RESERVED_PROD_INFO_26(26),
      CLOUD_EMAIL(27),
      RESERVED_PROD_INFO_28(28),
      WEB_ADVANCED(29),
      CWG(30),
      OEM(31),
      RESERVED_PROD_INFO_32(32),
      RESERVED_PROD_INFO_33(33),
      RESERVED_PROD_INFO_34(34),
      RESERVED_PROD_INFO_35(35),
      RESERVED_PROD_INFO_36(36),
      RESERVED_PROD_INFO_37(37),
      RESERVED_PROD_INFO_38(38),
      RESERVED_PROD_INFO_39(39),
      RESERVED_PROD_INFO_40(40);

      /**
       * <code>SAV_WIN = 1;</code>
       */
      public static final int SAV_WIN_VALUE = 1;
      /**
       * <code>SAV_MAC = 2;</code>
       */
      public static final int SAV_MAC_VALUE = 2;
      /**
       * <code>SAV_LINUX = 3;</code>
       */
      public static final int SAV_LINUX_VALUE = 3;
      /**
       * <code>SAV_UNIX = 4;</code>
       */
      public static final int SAV_UNIX_VALUE = 4;
      /**
       * <code>SAV_MOBILE = 5;</code>
       */
      public static final int SAV_MOBILE_VALUE = 5;
      /**
       * <code>WEB_APPLIANCE = 6;</code>
       */
      public static final int WEB_APPLIANCE_VALUE = 6;
      /**
       * <code>EMAIL_PRODUCTS = 7;</code>
       */
      public static final int EMAIL_PRODUCTS_VALUE = 7;
      /**
       * <code>UTM = 8;</code>
       */
      public static final int UTM_VALUE = 8;
      /**
       * <code>SVRT = 9;</code>
       */
      public static final int SVRT_VALUE = 9;
      /**
       * <code>INTERNAL = 10;</code>
       */
      public static final int INTERNAL_VALUE = 10;
      /**
       * <code>SSP = 11;</code>
       */
      public static final int SSP_VALUE = 11;
      /**
       * <code>WAP = 12;</code>
       */
      public static final int WAP_VALUE = 12;
      /**
       * <code>HOME_WIN = 13;</code>
       */
      public static final int HOME_WIN_VALUE = 13;
      /**
       * <code>HOME_MAC = 14;</code>
       */
      public static final int HOME_MAC_VALUE = 14;
      /**
       * <code>SAV_SERVER = 15;</code>
       */
      public static final int SAV_SERVER_VALUE = 15;
      /**
       * <code>SAV_VIRT = 16;</code>
       */
      public static final int SAV_VIRT_VALUE = 16;
      /**
       * <code>RESERVED_PROD_INFO_17 = 17;</code>
       */
      public static final int RESERVED_PROD_INFO_17_VALUE = 17;
      /**
       * <code>RESERVED_PROD_INFO_18 = 18;</code>
       */
      public static final int RESERVED_PROD_INFO_18_VALUE = 18;
      /**
       * <code>RESERVED_PROD_INFO_19 = 19;</code>
       */
      public static final int RESERVED_PROD_INFO_19_VALUE = 19;
      /**
       * <code>SMSEC_IOS = 20;</code>
       */
      public static final int SMSEC_IOS_VALUE = 20;
      /**
       * <code>XGF = 21;</code>
       */
      public static final int XGF_VALUE = 21;
      /**
       * <code>PME = 22;</code>
       */
      public static final int PME_VALUE = 22;
      /**
       * <code>PMX = 23;</code>
       */
      public static final int PMX_VALUE = 23;
      /**
       * <code>SEA = 24;</code>
       */
      public static final int SEA_VALUE = 24;
      /**
       * <code>RESERVED_PROD_INFO_25 = 25;</code>
       */
      public static final int RESERVED_PROD_INFO_25_VALUE = 25;
      /**
       * <code>RESERVED_PROD_INFO_26 = 26;</code>
       */
      public static final int RESERVED_PROD_INFO_26_VALUE = 26;
      /**
       * <code>CLOUD_EMAIL = 27;</code>
       */
      public static final int CLOUD_EMAIL_VALUE = 27;
      /**
       * <code>RESERVED_PROD_INFO_28 = 28;</code>
       */
      public static final int RESERVED_PROD_INFO_28_VALUE = 28;
      /**
       * <code>WEB_ADVANCED = 29;</code>
       */
      public static final int WEB_ADVANCED_VALUE = 29;
      /**
       * <code>CWG = 30;</code>
       */
      public static final int CWG_VALUE = 30;
      /**
       * <code>OEM = 31;</code>
       */
      public static final int OEM_VALUE = 31;
      /**
       * <code>RESERVED_PROD_INFO_32 = 32;</code>
       */
      public static final int RESERVED_PROD_INFO_32_VALUE = 32;
      /**
       * <code>RESERVED_PROD_INFO_33 = 33;</code>
       */
      public static final int RESERVED_PROD_INFO_33_VALUE = 33;
      /**
       * <code>RESERVED_PROD_INFO_34 = 34;</code>
       */
      public static final int RESERVED_PROD_INFO_34_VALUE = 34;
      /**
       * <code>RESERVED_PROD_INFO_35 = 35;</code>
       */
      public static final int RESERVED_PROD_INFO_35_VALUE = 35;
      /**
       * <code>RESERVED_PROD_INFO_36 = 36;</code>
       */
      public static final int RESERVED_PROD_INFO_36_VALUE = 36;
      /**
       * <code>RESERVED_PROD_INFO_37 = 37;</code>
       */
      public static final int RESERVED_PROD_INFO_37_VALUE = 37;
      /**
       * <code>RESERVED_PROD_INFO_38 = 38;</code>
       */
      public static final int RESERVED_PROD_INFO_38_VALUE = 38;
      /**
       * <code>RESERVED_PROD_INFO_39 = 39;</code>
       */
      public static final int RESERVED_PROD_INFO_39_VALUE = 39;
      /**
       * <code>RESERVED_PROD_INFO_40 = 40;</code>
       */
      public static final int RESERVED_PROD_INFO_40_VALUE = 40;
      private static final Internal.EnumLiteMap<ProductId>
          internalValueMap =
          new Internal.EnumLiteMap<ProductId>() {
            @Override
            public ProductId findValueByNumber(int number) {
              return ProductId.forNumber(number);
            }
          };
      private final int value;

      ProductId(int value) {
        this.value = value;
      }

      /**
       * @param value The numeric wire value of the corresponding enum entry.
       * @return The enum associated with the given numeric wire value.
       * @deprecated Use {@link #forNumber(int)} instead.
       */
      @Deprecated
      public static ProductId valueOf(int value) {
        return forNumber(value);
      }

      /**
       * @param value The numeric wire value of the corresponding enum entry.
       * @return The enum associated with the given numeric wire value.
       */
      public static ProductId forNumber(int value) {
        switch (value) {
          case 1:
            return SAV_WIN;
          case 2:
            return SAV_MAC;
          case 3:
            return SAV_LINUX;
          case 4:
            return SAV_UNIX;
          case 5:
            return SAV_MOBILE;
          case 6:
            return WEB_APPLIANCE;
          case 7:
            return EMAIL_PRODUCTS;
          case 8:
            return UTM;
          case 9:
            return SVRT;
          case 10:
            return INTERNAL;
          case 11:
            return SSP;
          case 12:
            return WAP;
          case 13:
            return HOME_WIN;
          case 14:
            return HOME_MAC;
          case 15:
            return SAV_SERVER;
          case 16:
            return SAV_VIRT;
          case 17:
            return RESERVED_PROD_INFO_17;
          case 18:
            return RESERVED_PROD_INFO_18;
          case 19:
            return RESERVED_PROD_INFO_19;
          case 20:
            return SMSEC_IOS;
          case 21:
            return XGF;
          case 22:
            return PME;
          case 23:
            return PMX;
          case 24:
            return SEA;
          case 25:
            return RESERVED_PROD_INFO_25;
          case 26:
            return RESERVED_PROD_INFO_26;
          case 27:
            return CLOUD_EMAIL;
          case 28:
            return RESERVED_PROD_INFO_28;
          case 29:
            return WEB_ADVANCED;
          case 30:
            return CWG;
          case 31:
            return OEM;
          case 32:
            return RESERVED_PROD_INFO_32;
          case 33:
            return RESERVED_PROD_INFO_33;
          case 34:
            return RESERVED_PROD_INFO_34;
          case 35:
            return RESERVED_PROD_INFO_35;
          case 36:
            return RESERVED_PROD_INFO_36;
          case 37:
            return RESERVED_PROD_INFO_37;
          case 38:
            return RESERVED_PROD_INFO_38;
          case 39:
            return RESERVED_PROD_INFO_39;
          case 40:
            return RESERVED_PROD_INFO_40;
          default:
            return null;
        }
      }

      public static Internal.EnumLiteMap<ProductId>
      internalGetValueMap() {
        return internalValueMap;
      }

      public static Internal.EnumVerifier internalGetVerifier() {
        return ProductIdVerifier.INSTANCE;
      }

      @Override
      public final int getNumber() {
        return value;
      }

      private static final class ProductIdVerifier implements
          Internal.EnumVerifier {
        static final Internal.EnumVerifier INSTANCE = new ProductIdVerifier();

        @Override
        public boolean isInRange(int number) {
          return ProductId.forNumber(number) != null;
        }
      }
    }

    public enum ProductManagement implements Internal.EnumLite {
      STANDALONE(1),
      ON_PREMISE(2),
      CLOUD(3);

      /**
       * <code>STANDALONE = 1;</code>
       */
      public static final int STANDALONE_VALUE = 1;
      /**
       * <code>ON_PREMISE = 2;</code>
       */
      public static final int ON_PREMISE_VALUE = 2;
      /**
       * <code>CLOUD = 3;</code>
       */
      public static final int CLOUD_VALUE = 3;
      private static final Internal.EnumLiteMap<ProductManagement>
          internalValueMap =
          new Internal.EnumLiteMap<ProductManagement>() {
            @Override
            public ProductManagement findValueByNumber(int number) {
              return ProductManagement.forNumber(number);
            }
          };
      private final int value;

      ProductManagement(int value) {
        this.value = value;
      }

      /**
       * @param value The numeric wire value of the corresponding enum entry.
       * @return The enum associated with the given numeric wire value.
       * @deprecated Use {@link #forNumber(int)} instead.
       */
      @Deprecated
      public static ProductManagement valueOf(int value) {
        return forNumber(value);
      }

      /**
       * @param value The numeric wire value of the corresponding enum entry.
       * @return The enum associated with the given numeric wire value.
       */
      public static ProductManagement forNumber(int value) {
        switch (value) {
          case 1:
            return STANDALONE;
          case 2:
            return ON_PREMISE;
          case 3:
            return CLOUD;
          default:
            return null;
        }
      }

      public static Internal.EnumLiteMap<ProductManagement>
      internalGetValueMap() {
        return internalValueMap;
      }

      public static Internal.EnumVerifier internalGetVerifier() {
        return ProductManagementVerifier.INSTANCE;
      }

      @Override
      public final int getNumber() {
        return value;
      }

      private static final class ProductManagementVerifier implements
          Internal.EnumVerifier {
        static final Internal.EnumVerifier INSTANCE = new ProductManagementVerifier();

        @Override
        public boolean isInRange(int number) {
          return ProductManagement.forNumber(number) != null;
        }
      }
    }

    public enum ScanType implements Internal.EnumLite {
      ON_ACCESS(1),
      ON_DEMAND(2),
      NETWORK(3),
      DOWNLOAD(4),
      PROXY_TEST(5),
      RESERVED_SCAN_TYPE_6(6),
      RESERVED_SCAN_TYPE_7(7),
      RESERVED_SCAN_TYPE_8(8),
      RESERVED_SCAN_TYPE_9(9),
      RESERVED_SCAN_TYPE_10(10),
      RESERVED_SCAN_TYPE_11(11),
      RESERVED_SCAN_TYPE_12(12),
      RESERVED_SCAN_TYPE_13(13),
      RESERVED_SCAN_TYPE_14(14),
      RESERVED_SCAN_TYPE_15(15);

      /**
       * <code>ON_ACCESS = 1;</code>
       */
      public static final int ON_ACCESS_VALUE = 1;
      /**
       * <code>ON_DEMAND = 2;</code>
       */
      public static final int ON_DEMAND_VALUE = 2;
      /**
       * <code>NETWORK = 3;</code>
       */
      public static final int NETWORK_VALUE = 3;
      /**
       * <code>DOWNLOAD = 4;</code>
       */
      public static final int DOWNLOAD_VALUE = 4;
      /**
       * <code>PROXY_TEST = 5;</code>
       */
      public static final int PROXY_TEST_VALUE = 5;
      /**
       * <code>RESERVED_SCAN_TYPE_6 = 6;</code>
       */
      public static final int RESERVED_SCAN_TYPE_6_VALUE = 6;
      /**
       * <code>RESERVED_SCAN_TYPE_7 = 7;</code>
       */
      public static final int RESERVED_SCAN_TYPE_7_VALUE = 7;
      /**
       * <code>RESERVED_SCAN_TYPE_8 = 8;</code>
       */
      public static final int RESERVED_SCAN_TYPE_8_VALUE = 8;
      /**
       * <code>RESERVED_SCAN_TYPE_9 = 9;</code>
       */
      public static final int RESERVED_SCAN_TYPE_9_VALUE = 9;
      /**
       * <code>RESERVED_SCAN_TYPE_10 = 10;</code>
       */
      public static final int RESERVED_SCAN_TYPE_10_VALUE = 10;
      /**
       * <code>RESERVED_SCAN_TYPE_11 = 11;</code>
       */
      public static final int RESERVED_SCAN_TYPE_11_VALUE = 11;
      /**
       * <code>RESERVED_SCAN_TYPE_12 = 12;</code>
       */
      public static final int RESERVED_SCAN_TYPE_12_VALUE = 12;
      /**
       * <code>RESERVED_SCAN_TYPE_13 = 13;</code>
       */
      public static final int RESERVED_SCAN_TYPE_13_VALUE = 13;
      /**
       * <code>RESERVED_SCAN_TYPE_14 = 14;</code>
       */
      public static final int RESERVED_SCAN_TYPE_14_VALUE = 14;
      /**
       * <code>RESERVED_SCAN_TYPE_15 = 15;</code>
       */
      public static final int RESERVED_SCAN_TYPE_15_VALUE = 15;
      private static final Internal.EnumLiteMap<ScanType>
          internalValueMap =
          new Internal.EnumLiteMap<ScanType>() {
            @Override
            public ScanType findValueByNumber(int number) {
              return ScanType.forNumber(number);
            }
          };
      private final int value;

      ScanType(int value) {
        this.value = value;
      }

      /**
       * @param value The numeric wire value of the corresponding enum entry.
       * @return The enum associated with the given numeric wire value.
       * @deprecated Use {@link #forNumber(int)} instead.
       */
      @Deprecated
      public static ScanType valueOf(int value) {
        return forNumber(value);
      }

      /**
       * @param value The numeric wire value of the corresponding enum entry.
       * @return The enum associated with the given numeric wire value.
       */
      public static ScanType forNumber(int value) {
        switch (value) {
          case 1:
            return ON_ACCESS;
          case 2:
            return ON_DEMAND;
          case 3:
            return NETWORK;
          case 4:
            return DOWNLOAD;
          case 5:
            return PROXY_TEST;
          case 6:
            return RESERVED_SCAN_TYPE_6;
          case 7:
            return RESERVED_SCAN_TYPE_7;
          case 8:
            return RESERVED_SCAN_TYPE_8;
          case 9:
            return RESERVED_SCAN_TYPE_9;
          case 10:
            return RESERVED_SCAN_TYPE_10;
          case 11:
            return RESERVED_SCAN_TYPE_11;
          case 12:
            return RESERVED_SCAN_TYPE_12;
          case 13:
            return RESERVED_SCAN_TYPE_13;
          case 14:
            return RESERVED_SCAN_TYPE_14;
          case 15:
            return RESERVED_SCAN_TYPE_15;
          default:
            return null;
        }
      }

      public static Internal.EnumLiteMap<ScanType>
      internalGetValueMap() {
        return internalValueMap;
      }

      public static Internal.EnumVerifier internalGetVerifier() {
        return ScanTypeVerifier.INSTANCE;
      }

      @Override
      public final int getNumber() {
        return value;
      }

      private static final class ScanTypeVerifier implements
          Internal.EnumVerifier {
        static final Internal.EnumVerifier INSTANCE = new ScanTypeVerifier();

        @Override
        public boolean isInRange(int number) {
          return ScanType.forNumber(number) != null;
        }
      }
    }
  }
}
